/*
 * Keeps login session state, the user's profile fields and a delivery address in three separate
 * private SharedPreferences files ("SESSION", "USER", "ADDRESS"), all opened once in the
 * constructor. Each save commits synchronously, and each getter falls back to 0 or an empty string
 * when its key is absent. saveUserProfile stores the raw profile JSON and then spreads its fields
 * across the individual user keys, so the single-field getters agree with it. clearUserInfo wipes
 * only the user file, so the session value and the saved address outlive a logout.
 */
package com.quadania.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class SessionManager
{
	/**
	 * Keeping three files lets clearUserInfo drop user data without touching the session flag or
	 * the saved delivery address.
	 */
	SharedPreferences pref, userPref, addressPref;
	Context context;


	public SessionManager(Context con)
	{
		this.context = con;
		pref = con.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
		userPref = con.getSharedPreferences("USER", Context.MODE_PRIVATE);
		addressPref = con.getSharedPreferences("ADDRESS", Context.MODE_PRIVATE);
	}

	// keep track of session user
	public void setSession(int ses)
	{
		// commit() writes synchronously and blocks the calling thread until the value is on disk.
		pref.edit().putInt("session", ses).commit();
	}

	public int getSession()
	{
		// Returns 0 when nothing was stored, so callers cannot tell an unset session from an
		// explicit 0.
		return pref.getInt("session", 0);
	}

	public void saveUserId(String value)
	{
		userPref.edit().putString("userid", value).commit();
	}

	public String getUserId()
	{
		return userPref.getString("userid", "");
	}

	public void saveUserFname(String value)
	{
		userPref.edit().putString("fname", value).commit();
	}

	public String getUserFname()
	{
		return userPref.getString("fname", "");
	}

	public void saveUserLname(String value)
	{
		userPref.edit().putString("lname", value).commit();
	}

	public String getUserLname()
	{
		return userPref.getString("lname", "");
	}

	public void saveUserDisplayName(String value)
	{
		userPref.edit().putString("userdisplayname", value).commit();
	}

	public String getUserDisplayName()
	{
		return userPref.getString("userdisplayname", "");
	}

	public void saveUserEmail(String value)
	{
		userPref.edit().putString("usermail", value).commit();
	}

	public String getUserEmail()
	{
		return userPref.getString("usermail", "");
	}


	public void saveUserProfile(String value)
	{
		// The raw string is saved before parsing, so getUserProfile returns it even when the parse
		// below fails and the individual fields keep their old values.
		userPref.edit().putString("userprofile", value).commit();

		try {
			JSONObject objData=new JSONObject(value);
			// getString throws if "user_id" is missing, which jumps to the catch and skips every
			// later field.
			saveUserId(objData.getString("user_id"));
			// Either a lowercase or a capitalised "username" key is accepted; if neither exists,
			// the display name keeps its previous value.
			if(objData.has("username")) {
				saveUserDisplayName(objData.getString("username"));
			}else if(objData.has("Username")){
				saveUserDisplayName(objData.getString("Username"));
			}

			saveUserEmail(objData.getString("email"));

			// Only "first_name" is checked; if "last_name" is absent, the first name is still
			// saved and the exception then skips the last name.
			if(objData.has("first_name")) {
				saveUserFname(objData.getString("first_name"));
				saveUserLname(objData.getString("last_name"));
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public String getUserProfile()
	{
		return userPref.getString("userprofile", "");
	}

	// clear pref when user logout
	public void clearUserInfo()
	{
		// Removes every key in the USER file, including the raw profile JSON.
		userPref.edit().clear().commit();
	}

	// Address pref
	public void saveDeliveryName(String value)
	{
		// Each delivery field has its own key in the ADDRESS file, and each getter returns an
		// empty string until that field is saved.
		addressPref.edit().putString("deliveryname", value).commit();
	}
	public String getDeliveryName()
	{
		return addressPref.getString("deliveryname", "");
	}

	public void saveDeliveryMobile(String value)
	{
		addressPref.edit().putString("deliverymobile", value).commit();
	}
	public String getDeliveryMobile()
	{
		return addressPref.getString("deliverymobile", "");
	}

	public void saveDeliveryAdd1(String value)
	{
		addressPref.edit().putString("deliveryadd1", value).commit();
	}
	public String getDeliveryAdd1()
	{
		return addressPref.getString("deliveryadd1", "");
	}

	public void saveDeliveryAdd2(String value)
	{
		addressPref.edit().putString("deliveryadd2", value).commit();
	}
	public String getDeliveryAdd2()
	{
		return addressPref.getString("deliveryadd2", "");
	}

	public void saveDeliveryCity(String value)
	{
		addressPref.edit().putString("deliverycity", value).commit();
	}
	public String getDeliveryCity()
	{
		return addressPref.getString("deliverycity", "");
	}

	public void saveDeliveryPin(String value)
	{
		addressPref.edit().putString("deliverypin", value).commit();
	}
	public String getDeliveryPin()
	{
		return addressPref.getString("deliverypin", "");
	}

	public void saveDeliveryState(String value)
	{
		addressPref.edit().putString("deliverystate", value).commit();
	}
	public String getDeliveryState()
	{
		return addressPref.getString("deliverystate", "");
	}


}
