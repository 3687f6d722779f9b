/*
 * STAND-IN for the app's web backend (the API hosts the app names cannot be reached here).
 * One small server that serves every URL the app calls, working on its own data, loaded from
 * backend-data.json beside this file. The app's URLs stay as written: the JVM's http and https proxy
 * properties point them at this server, which also answers CONNECT for the app's https URLs and
 * serves TLS with a self-signed certificate for their hosts. Product and banner images are one
 * placeholder image. The payment gateway is not rebuilt: payumoney_view only says that nothing was paid.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class Backend {
    static final File DIR = new File(System.getProperty("stub.dir", "stubs/backend"));
    static final String TLS_HOST = "storefront.example";
    /** The hosts the app reaches over https: the certificate names them all. */
    static final String TLS_NAMES = "dns:" + TLS_HOST + ",dns:www.acmegrocer.example,dns:shop.example,dns:api.example";

    private final ServerSocket server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final SSLContext tls;
    private final byte[] placeholder;
    /** The server's data, as loaded from backend-data.json; a test may change it. */
    public JSONObject data;
    /** Each request as scheme://host/path, in the order they came; a test may read it. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Starts the server on a free port of 127.0.0.1 and points the JVM's proxies and TLS trust at it. */
    public Backend() throws Exception {
        reset();
        placeholder = Files.readAllBytes(new File(DIR, "placeholder.png").toPath());
        tls = makeTls();
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "" + server.getLocalPort());
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    pool.execute(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        }, "backend-stub");
        accept.setDaemon(true);
        accept.start();
    }

    /** Loads the data file afresh, dropping whatever earlier requests stored. */
    public synchronized void reset() throws IOException, JSONException {
        requests.clear();
        data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "backend-data.json").toPath()),
                StandardCharsets.UTF_8));
    }

    /** A key pair and self-signed certificate for the TLS hosts, made by the JDK's keytool. */
    private static SSLContext makeTls() throws Exception {
        File store = File.createTempFile("backend-stub", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] pass = "changeit".toCharArray();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "changeit",
                "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + TLS_HOST, "-ext", "SAN=" + TLS_NAMES).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store.toPath())) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }

    private void serve(Socket socket) {
        SSLSocket ssl = null;
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String[] head = readHead(in);
            String[] line = head[0].split(" ");
            String host = "";
            if (line[0].equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, TLS_HOST, s.getPort(), false);
                ssl.setUseClientMode(false);
                in = ssl.getInputStream();
                out = ssl.getOutputStream();
                head = readHead(in);
                line = head[0].split(" ");
            }
            int length = 0;
            for (int i = 1; i < head.length; i++) {
                String[] h = head[i].split(":", 2);
                if (h[0].equalsIgnoreCase("Content-Length")) length = Integer.parseInt(h[1].trim());
                if (h[0].equalsIgnoreCase("Host")) host = h[1].trim();
            }
            byte[] body = in.readNBytes(length);
            URI uri = URI.create(line[1]);
            Map<String, String> params = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            String path = uri.getPath().replaceAll("/+$", "");
            requests.add((ssl != null ? "https://" : "http://") + host + path);
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] answer;
            String type = "application/json";
            int status = 200;
            if (name.endsWith(".png") || name.endsWith(".jpg")) {
                answer = placeholder;
                type = "image/png";
            } else if (name.equals("payumoney_view")) {
                answer = ("<html><body><h3>Payment gateway stand-in</h3><p>Amount " + params.get("amount")
                        + ": not paid.</p></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html";
            } else {
                Object reply;
                synchronized (this) {
                    reply = handle(name, params);
                }
                if (reply == null) {
                    status = 404;
                    reply = new JSONObject().put("success", 0).put("message", "Not found: " + host + path);
                }
                answer = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + answer.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.write(answer);
            out.flush();
            if (ssl != null) ssl.close();
        } catch (Exception e) {
            System.err.println("backend stub: " + e);
        }
    }

    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            buf.write(c);
            byte[] b = buf.toByteArray();
            int n = b.length;
            if (n >= 4 && b[n - 4] == '\r' && b[n - 3] == '\n' && b[n - 2] == '\r' && b[n - 1] == '\n') break;
        }
        return buf.toString(StandardCharsets.ISO_8859_1).trim().split("\r\n");
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].isEmpty()) continue;
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", 1);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("success", 0).put("message", message);
    }

    /** Answers one API call; null for a name it does not serve. */
    JSONObject handle(String name, Map<String, String> p) throws JSONException {
        switch (name) {
            case "catapi": {
                JSONArray list = new JSONArray();
                for (JSONObject c : each(data.getJSONArray("categories"))) {
                    list.put(new JSONObject().put("id", c.getString("id")).put("category", c.getString("category"))
                            .put("image", image(c.getString("image"))));
                }
                return ok().put("categories", list);
            }
            case "banners": {
                JSONArray list = new JSONArray();
                for (JSONObject b : each(data.getJSONArray("banners"))) {
                    list.put(new JSONObject().put("id", b.getString("id")).put("image", image(b.getString("image"))));
                }
                return ok().put("banners", list);
            }
            case "sub_categorynew": {
                for (JSONObject c : each(data.getJSONArray("categories"))) {
                    if (!c.getString("id").equals(p.get("category_id"))) continue;
                    JSONArray list = new JSONArray();
                    for (JSONObject sub : each(c.getJSONArray("subcategories"))) {
                        JSONArray products = new JSONArray();
                        for (JSONObject product : each(sub.getJSONArray("products"))) {
                            products.put(product(product, c));
                        }
                        list.put(new JSONObject().put("id", sub.getString("id")).put("name", sub.getString("name"))
                                .put("image", image(sub.getString("image"))).put("products", products));
                    }
                    return ok().put("response", list);
                }
                return fail("No category found");
            }
            case "search_productsnew": {
                String key = p.getOrDefault("search_key", "").toLowerCase(Locale.ROOT);
                JSONArray list = new JSONArray();
                for (JSONObject c : each(data.getJSONArray("categories"))) {
                    for (JSONObject sub : each(c.getJSONArray("subcategories"))) {
                        for (JSONObject product : each(sub.getJSONArray("products"))) {
                            if (product.getString("product_name").toLowerCase(Locale.ROOT).contains(key)) {
                                list.put(product(product, c));
                            }
                        }
                    }
                }
                if (list.length() == 0) return fail("No Products found");
                return ok().put("message", list.length() + " products found").put("response", list);
            }
            case "register": {
                if (user("email", p.get("email")) != null) return fail("Email id is already registered!");
                int id = 1;
                for (JSONObject u : each(data.getJSONArray("users"))) id = Math.max(id, u.getInt("user_id") + 1);
                String email = p.get("email");
                JSONObject u = new JSONObject().put("user_id", "" + id).put("email", email)
                        .put("password", p.get("password")).put("mobile", p.get("mobile_number"))
                        .put("username", email.substring(0, Math.max(0, email.indexOf('@'))))
                        .put("first_name", "").put("last_name", "");
                data.getJSONArray("users").put(u);
                return ok().put("message", "Registered").put("response", profile(u));
            }
            case "login": {
                JSONObject u = user("email", p.get("email"));
                if (u == null) return fail("Email id is not registered!");
                if (!u.getString("password").equals(p.get("password"))) return fail("Wrong password!");
                return ok().put("response", profile(u));
            }
            case "user_details": {
                JSONObject u = user("user_id", p.get("user_id"));
                return u == null ? fail("No user found") : ok().put("response", profile(u));
            }
            case "update_account": {
                JSONObject u = user("user_id", p.get("user_id"));
                if (u == null) return fail("No user found");
                u.put("first_name", p.getOrDefault("first_name", "")).put("last_name", p.getOrDefault("last_name", ""))
                        .put("username", p.getOrDefault("user_name", "")).put("email", p.get("email"));
                return ok().put("response", profile(u));
            }
            case "change_password": {
                JSONObject u = user("user_id", p.get("user_id"));
                if (u == null || !u.getString("password").equals(p.get("old_pwd"))) return fail("Old password is wrong");
                u.put("password", p.get("new_pwd"));
                return ok().put("message", "Password changed");
            }
            case "validate_couponnew": {
                for (JSONObject c : each(data.getJSONArray("coupons"))) {
                    if (!c.getString("code").equalsIgnoreCase(p.getOrDefault("coupon", ""))) continue;
                    if (c.optBoolean("expired")) return fail("This coupon has expired");
                    JSONObject r = new JSONObject(c.toString());
                    r.remove("code");
                    return ok().put("response", r);
                }
                return fail("Error: coupon \"" + p.get("coupon") + "\" does not exist!");
            }
            case "order_time.php": {
                JSONObject hours = data.getJSONObject("order_hours");
                LocalTime open = LocalTime.parse(hours.getString("open"));
                LocalTime close = LocalTime.parse(hours.getString("close"));
                LocalTime now = LocalTime.now();
                if (!now.isBefore(open) && now.isBefore(close)) {
                    return ok().put("message", "We are taking orders now");
                }
                return fail("We take orders from " + open + " to " + close
                        + ". Your order will be delivered on the next working day.");
            }
            case "create_ordernew": {
                JSONArray items = new JSONArray();
                double subtotal = 0;
                JSONArray lines = new JSONArray(p.getOrDefault("line_items", "[]"));
                for (JSONObject line : each(lines)) {
                    JSONObject product = findProduct(line.getString("product_id"));
                    if (product == null) return fail("Unknown product " + line.getString("product_id"));
                    String price = product.getString("sale_price").isEmpty()
                            ? product.getString("price") : product.getString("sale_price");
                    subtotal += Double.parseDouble(price) * line.getInt("quantity");
                    items.put(new JSONObject().put("product_id", line.getString("product_id"))
                            .put("Product_name", product.getString("product_name")).put("price", price)
                            .put("quantity", "" + line.getInt("quantity")));
                }
                if (items.length() == 0) return fail("Cart is empty");
                double discount = parse(p.get("discount"));
                double total = Math.max(0, subtotal - discount) + (subtotal < 250 ? 50 : 0);
                int id = 5001;
                for (JSONObject o : each(data.getJSONArray("orders"))) id = Math.max(id, o.getInt("order_ID") + 1);
                JSONObject order = new JSONObject().put("order_ID", "" + id).put("user_id", p.get("user_id"))
                        .put("order_status", "Processing").put("order_date", LocalDate.now().toString())
                        .put("payment_method", p.get("payment_method")).put("coupon", p.getOrDefault("coupon", ""))
                        .put("discount", String.format(Locale.ROOT, "%.2f", discount))
                        .put("total_price", String.format(Locale.ROOT, "%.2f", total))
                        .put("address", p.get("address_1") + ", " + p.get("address_2") + ", " + p.get("city") + ", "
                                + p.get("state") + " " + p.get("postcode"))
                        .put("items", items);
                data.getJSONArray("orders").put(order);
                return ok().put("response", new JSONObject().put("order_id", "" + id)
                        .put("total", order.getString("total_price")));
            }
            case "ordersapi":
                return ok().put("orders", ofUser("orders", p.get("userid")));
            case "contact.php": {
                JSONObject message = new JSONObject();
                for (String key : new String[]{"user_name", "email", "mobile", "city", "message"}) {
                    if (p.getOrDefault(key, "").trim().isEmpty()) return fail("Please fill " + key);
                    message.put(key, p.get(key));
                }
                data.getJSONArray("contacts").put(message);
                return ok().put("message", "Thank you for contacting us. We will get back to you soon.");
            }
            case "addresses.php":
                return ok().put("addresses", ofUser("addresses", p.get("user_id")));
            case "add_address.php": {
                int id = 1;
                for (JSONObject a : each(data.getJSONArray("addresses"))) id = Math.max(id, a.getInt("id") + 1);
                data.getJSONArray("addresses").put(address(new JSONObject().put("id", "" + id), p));
                return ok().put("message", "Address added successfully");
            }
            case "edit_address.php": {
                for (JSONObject a : each(data.getJSONArray("addresses"))) {
                    if (a.getString("id").equals(p.get("address_id"))) {
                        address(a, p);
                        return ok().put("message", "Address updated successfully");
                    }
                }
                return fail("No address found");
            }
            case "orders.php": {
                JSONArray list = new JSONArray();
                for (JSONObject o : each(ofUser("pd_orders", p.get("user_id")))) {
                    list.put(new JSONObject().put("order_id", o.getInt("order_id")).put("item", o.getString("item"))
                            .put("invoice", o.getString("invoice")));
                }
                return ok().put("orders", list);
            }
            case "order_details.php": {
                for (JSONObject o : each(data.getJSONArray("pd_orders"))) {
                    if (String.valueOf(o.getInt("order_id")).equals(p.get("order_id"))) {
                        return ok().put("Order details", new JSONArray().put(o));
                    }
                }
                return fail("No order found");
            }
            default:
                return null;
        }
    }

    /** The rows of a table of the data that belong to the user. */
    private JSONArray ofUser(String table, String userId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject row : each(data.getJSONArray(table))) {
            if (row.getString("user_id").equals(userId)) list.put(row);
        }
        return list;
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JSONObject address(JSONObject a, Map<String, String> p) throws JSONException {
        return a.put("user_id", p.get("user_id")).put("title", p.get("name")).put("house", p.get("house"))
                .put("street", p.get("street")).put("city", p.get("city"));
    }

    private String image(String file) throws JSONException {
        return data.getString("image_base") + file;
    }

    private JSONObject product(JSONObject product, JSONObject category) throws JSONException {
        JSONObject r = new JSONObject(product.toString());
        r.put("cat_id", category.getString("id"));
        r.put("image", image(product.getString("post_name") + ".png"));
        return r;
    }

    private JSONObject findProduct(String id) throws JSONException {
        for (JSONObject c : each(data.getJSONArray("categories"))) {
            for (JSONObject sub : each(c.getJSONArray("subcategories"))) {
                for (JSONObject product : each(sub.getJSONArray("products"))) {
                    if (product.getString("ID").equals(id)) return product;
                }
            }
        }
        return null;
    }

    private JSONObject user(String key, String value) throws JSONException {
        for (JSONObject u : each(data.getJSONArray("users"))) {
            if (u.getString(key).equalsIgnoreCase(String.valueOf(value))) return u;
        }
        return null;
    }

    private static JSONObject profile(JSONObject u) throws JSONException {
        return new JSONObject().put("user_id", u.getString("user_id")).put("username", u.getString("username"))
                .put("email", u.getString("email")).put("first_name", u.getString("first_name"))
                .put("last_name", u.getString("last_name"));
    }

    private static Iterable<JSONObject> each(JSONArray array) throws JSONException {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }
}
