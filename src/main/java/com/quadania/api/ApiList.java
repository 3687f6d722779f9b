/*
 * Holds the server endpoint addresses and outside page links as static strings, most of them built
 * by appending a path to one shared base address.
 */
package com.quadania.api;

public class ApiList {
 /**
  * Joined into the fields below when the class initialises, so reassigning it afterwards would not
  * change them.
  */
 private static String baseUrl="https://www.acmegrocer.example/API/droid/";
 public static String categoryApi=baseUrl+"catapi";
 public static String catapinew="http://www.acmegrocer.example/catapi";
 public static String subCategoryApi =baseUrl+"sub_categorynew";
 public static String registerAPI= baseUrl+"register";
 public static String loginAPI= baseUrl+"login";
 public static String applyPromoAPI= baseUrl+"validate_couponnew";
 public static String searchAPI=baseUrl+"search_productsnew";
 public static String orderAPI=baseUrl+"create_ordernew";
 public static String changePassword=baseUrl+"change_password";
 public static String updateProfile=baseUrl+"update_account";
 /**
  * The user identifier is appended directly after the trailing equals sign to form the full query.
  */
 public static String getOrders="http://www.acmegrocer.example/ordersapi/?userid=";
 public static String getProfile=baseUrl+"user_details";
 public static String payment=baseUrl+"payumoney_view";
 public static String about_us="http://www.acmegrocer.example/index.php/pages/about-us/";
 public static String contact_us="http://www.acmegrocer.example/index.php/pages/contact-us/";
 /**
  * These social profile and terms page links are fixed full addresses and are not built from the
  * base.
  */
 public static String facebook="https://www.facebook.com/AcmeGrocer";
 public static String twitter="https://www.twitter.com/acme_grocer";
 public static String instagram="https://instagram.com/acmegrocer/";
 public static String Tc="http://www.acmegrocer.example/terms-conditions/";
}
