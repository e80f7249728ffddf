/*
 * Each request enters handle, which serves files under files/ or the upload folder, a page per
 * transaction at /gateway, and the task API at /cli/app_api.php, where a task outside TASKS gets
 * 404 and UNKNOWN_TASK. Task calls run under the class lock, so USERS, the pending and sent codes
 * and LAST_PRICES change one request at a time. Users, cards, wallets and transactions are seeded
 * into memory once by start, while currencies, card lookups, blog, shop and plan B are read from
 * data.json again on each call, so edits to that file show on the next request. The price balance
 * fields compare each price with the one the previous get_currency_prices call answered, and links
 * in answers are built from baseUrl and tlsUrl, which start sets.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A stand-in for the exchange's server (cli/app_api.php), written for development and tests.
 * It answers the tasks the app calls from state kept in memory, seeded from data.json in its
 * folder (System property standin.dir, default stubs/exchange): users, profiles, wallets, cards
 * and transactions. It serves files/ and the uploads over http and, for the plan B links, https
 * (key standin.p12, password "standin"). Codes that the real server sends by SMS or voice call
 * are printed to stdout and kept for lastCodeSentTo. The payment gateway is a plain page.
 */
public final class ExchangeStandIn {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final String DONE = "انجام شده";
    private static final String WAITING_PAYMENT = "در انتظار پرداخت";
    private static final String WAITING_REVIEW = "در انتظار بررسی";
    /** Profile strings that are "" until set. The five statuses are left out: absent until sent. */
    private static final String[] PROFILE_FIELDS = {"limit_first_buy", "user_can_sell_without_authenticate",
        "user_national_code", "national_code", "info_img", "info_text_admin", "mobile_code", "tel", "info_text",
        "tel_verifyCode", "mobile", "shaba", "account_no", "cart_no", "nid_verification_result", "firstname",
        "lastname", "fathername", "birthday", "gender", "selfi_img", "owner_name", "bank_cart", "bank_cart_img",
        "bank_name", "createdAt"};
    /** Profile names that repeat another one: {source, copy}. */
    private static final String[][] PROFILE_COPIES = {{"user_national_code", "national_code"},
        {"user_national_code_active", "national_code_active"}, {"user_national_code_active", "firstname_active"},
        {"user_national_code_active", "lastname_active"}, {"user_national_code_active", "fathername_active"},
        {"user_national_code_active", "birthday_active"}, {"user_national_code_active", "gender_active"},
        {"cart_no_active", "account_no_active"}, {"cart_no_active", "bank_cart_active"}};
    private static final String[] TRANSACTION_FIELDS = {"id", "code", "amount", "id_order", "tracking_code",
        "id_trans", "username", "sourceName", "sourceValue", "sourceType", "gateway", "cartNumber",
        "cartNumberPay", "shabaNo", "accountNo", "sendlink", "walletNumber", "tagRipl", "transImg", "paymentType",
        "snapImage", "status", "createdAt", "unit", "user_ip", "ip_location", "buy_from_where",
        "exchange_from_api_nobitex_result", "exchange_from_api_nobitex_json_result", "admin_message",
        "update_timestamp"};

    private static final String TASKS = " get_currency_prices check_version loginJoomlaUser addJoomlaUser get_user_profile"
        + " set_personal_information personal_information_authorization personal_information_authorization_with_otp_code"
        + " set_mobile_number_of_user send_sms_code_to_mobile verify_mobile_by_sms_code set_tel_number_of_user"
        + " send_voice_call_to_verify_tel verify_tel_by_send_code set_selfi_image_of_user check_cardnumber_is_validate"
        + " submit_cardnumber_of_user_from_profile submit_cardnumber_of_user get_cards_of_user add_wallet_to_user"
        + " get_wallets_of_user transaction_buy transaction_sell get_transactions_of_user get_k2_categories"
        + " get_k2_items_by_category_id get_ledgernano_selected_products_detail get_planb_items ";

    private static HttpServer http;
    private static HttpsServer https;
    private static String baseUrl;
    private static String tlsUrl;
    private static File dir;
    private static File uploads;
    private static int lastId;
    private static final Map<String, JsonObject> USERS = new LinkedHashMap<>();
    private static final Map<String, String> PENDING_CODES = new HashMap<>();
    private static final Map<String, String> SENT_CODES = new HashMap<>();
    private static final Map<String, double[]> LAST_PRICES = new HashMap<>();

    private ExchangeStandIn() {
    }

    public static void main(String[] args) {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Integer.parseInt(args[1]) : 8443);
        System.out.println("Exchange stand-in at " + url + " (TLS files at " + tlsUrl + ")");
    }

    /** Starts on 127.0.0.1 (port 0: any free port) and answers the base URL, "http://127.0.0.1:PORT/". */
    public static synchronized String start(int httpPort, int httpsPort) {
        if (http != null) {
            return baseUrl;
        }
        try {
            dir = new File(System.getProperty("standin.dir", "stubs/exchange"));
            uploads = Files.createTempDirectory("standin-uploads").toFile();
            seed();
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            char[] password = "standin".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dir, "standin.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", ExchangeStandIn::handle);
            http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
            http.createContext("/", ExchangeStandIn::handle);
            https.start();
            http.start();
        } catch (Exception e) {
            throw new IllegalStateException("exchange stand-in did not start", e);
        }
        tlsUrl = "https://127.0.0.1:" + https.getAddress().getPort() + "/";
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    /** Starts once per JVM on free ports; sets System property exchange.base.url to the base URL. */
    public static synchronized String startForTests() {
        String url = System.getProperty("exchange.base.url");
        if (url != null && http != null) {
            return url;
        }
        url = start(0, 0);
        System.setProperty("exchange.base.url", url);
        return url;
    }

    /** The last code sent by SMS to this mobile number or by voice call to this landline, or null. */
    public static synchronized String lastCodeSentTo(String phoneNumber) {
        return SENT_CODES.get(phoneNumber);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            // The app joins API.BASE_URL, which ends in "/", with server paths that begin with "/",
            // so "//files/..." arrives too; its first part is then read as an authority.
            URI uri = exchange.getRequestURI();
            String path = uri.getAuthority() == null ? uri.getPath() : "/" + uri.getAuthority() + uri.getPath();
            Map<String, String> query = query(uri.getRawQuery());
            if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                File file = name.startsWith("uploads/") ? new File(uploads, name.substring(8)) : new File(dir, "files/" + name);
                if (name.contains("..") || !file.isFile()) {
                    send(exchange, 404, "text/plain", "not found");
                } else {
                    String type = URLConnection.guessContentTypeFromName(name);
                    send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
                }
            } else if (path.equals("/gateway")) {
                String page = gatewayPage(query.get("transaction"));
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "unknown transaction" : page);
            } else if (path.equals("/cli/app_api.php")) {
                Map<String, byte[]> files = new HashMap<>();
                multipart(exchange, query, files);
                query.put("user_ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                JsonElement answer;
                synchronized (ExchangeStandIn.class) {
                    answer = api(arg(query, "task"), query, files);
                }
                send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                        GSON.toJson(answer == null ? error("UNKNOWN_TASK") : answer));
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", GSON.toJson(error(String.valueOf(e))));
        } finally {
            exchange.close();
        }
    }

    private static JsonElement api(String task, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        String id = arg(p, "user_id");
        JsonObject user = USERS.get(id);
        if (task.isEmpty() || !TASKS.contains(" " + task + " ")) {
            return null;
        }
        switch (task) {
            case "get_currency_prices":
                return prices();
            case "check_version":
                return object("current_version", data().get("current_version").getAsString());
            case "loginJoomlaUser":
                for (JsonObject u : USERS.values()) {
                    if (str(u, "username").equals(arg(p, "username")) && str(u, "password").equals(arg(p, "password"))) {
                        JsonObject answer = object("id", str(u, "id"), "username", str(u, "username"), "userlevel", str(u, "userlevel"));
                        answer.addProperty("user_exist", true);
                        return answer;
                    }
                }
                JsonObject unknown = new JsonObject();
                unknown.addProperty("user_exist", false);
                return unknown;
            case "addJoomlaUser":
                return register(p);
            case "get_user_profile":
                return user == null ? JsonNull.INSTANCE : profile(user);
            case "check_cardnumber_is_validate":
                return checkCard(arg(p, "cardnumber"));
            default:
                break;
        }
        JsonElement content = content(task, p, user);
        if (content != null) {
            return content;
        }
        if (task.equals("set_selfi_image_of_user") && (id.isEmpty() || !files.containsKey("selfi_image"))) {
            return error("USER_ID_AND_SELFI_IMAGE_CAN_NOT_BE_EMPTY");
        }
        if (task.startsWith("submit_cardnumber_of_user") && (arg(p, "cardnumber").isEmpty() || arg(p, "card_owner").isEmpty())) {
            return error("CARDNUMBER_AND_CARD_OWNER_NAME_CAN_NOT_BE_EMPTY");
        }
        if (user == null) {
            return task.equals("get_transactions_of_user") ? transactions(null)
                    : task.equals("get_cards_of_user") || task.equals("get_wallets_of_user") ? new JsonArray()
                    : error(id.isEmpty() ? "USER_ID_IS_EMPTY" : "USER_ID_IS_NOT_EXIST");
        }
        switch (task) {
            case "set_selfi_image_of_user":
                if ("1".equals(profileValue(user, "selfi_active"))) {
                    return error("FIELD_SELFI_IS_ACTIVE");
                }
                setProfile(user, "selfi_img", store("selfi_" + id, files.get("selfi_image")), "selfi_active", "2");
                return ok();
            case "set_personal_information":
                setProfile(user, "firstname", arg(p, "firstname"), "lastname", arg(p, "lastname"),
                        "fathername", arg(p, "fathername"), "user_national_code", arg(p, "user_national_code"),
                        "gender", arg(p, "gender"), "user_national_code_active", "2", "birthday",
                        arg(p, "birthday_user_year") + "/" + arg(p, "birthday_user_month") + "/" + arg(p, "birthday_user_day"));
                return ok();
            case "personal_information_authorization":
                if (!"1".equals(profileValue(user, "mobile_active"))) {
                    return error("FIELD_MOBILE_IS_EMPTY");
                }
                sendCode(id + "/otp", profileValue(user, "mobile"), "SMS");
                return answer(false, "OTP_CODE_SENDED_TO_USER");
            case "personal_information_authorization_with_otp_code":
                return checkCode(id + "/otp", arg(p, "otp_code"))
                        ? answer(false, "INFORMATION_SEND_TO_ADMIN_PLEASE_WAIT_FOR_ACCEPT_FROM_HIM")
                        : error("OTP_CODE_IS_WRONG_PLEASE_TRY_AGAIN");
            case "set_mobile_number_of_user":
                String mobile = arg(p, "mobile_number");
                if (mobile.isEmpty()) {
                    return error("MOBILE_NUMBER_IS_EMPTY");
                }
                if (mobile.length() != 11) {
                    return error("MOBILE_NUMBER_MUST_BE_11_CHARACTER");
                }
                if ("1".equals(profileValue(user, "mobile_active"))) {
                    return error("FIELD_MOBILE_IS_ACTIVE");
                }
                setProfile(user, "mobile", mobile, "mobile_active", "2");
                return ok();
            case "send_sms_code_to_mobile":
                if (profileValue(user, "mobile").isEmpty()) {
                    return error("FIELD_MOBILE_IS_EMPTY");
                }
                sendCode(id + "/mobile", profileValue(user, "mobile"), "SMS");
                return ok();
            case "set_tel_number_of_user":
                if (arg(p, "tel_number").isEmpty()) {
                    return error("FIELD_TEL_IS_EMPTY");
                }
                if ("1".equals(profileValue(user, "tel_active"))) {
                    return error("FIELD_TEL_IS_ACTIVE");
                }
                setProfile(user, "tel", arg(p, "tel_number"), "tel_active", "2");
                return ok();
            case "send_voice_call_to_verify_tel":
                if (profileValue(user, "tel").isEmpty()) {
                    return error("FIELD_TEL_IS_EMPTY");
                }
                sendCode(id + "/tel", profileValue(user, "tel"), "voice call");
                return ok();
            case "verify_mobile_by_sms_code":
            case "verify_tel_by_send_code":
                String kind = task.contains("mobile") ? "mobile" : "tel";
                if (!checkCode(id + "/" + kind, arg(p, "vcode"))) {
                    return error("VCODE_IS_WRONG");
                }
                setProfile(user, kind + "_active", "1");
                return ok();
            case "submit_cardnumber_of_user_from_profile":
            case "submit_cardnumber_of_user":
                return submitCard(user, p, task.endsWith("profile"));
            case "get_cards_of_user":
                return user.get("cards");
            case "add_wallet_to_user":
                JsonObject currency = currency(arg(p, "source_name"));
                if (currency == null) {
                    return error("ارز انتخاب شده یافت نشد");
                }
                addWallet(user, currency, arg(p, "wallet_address"), arg(p, "tag_address"));
                return ok();
            case "get_wallets_of_user":
                return user.get("wallets");
            case "transaction_buy":
                return buy(user, p);
            case "transaction_sell":
                byte[] receipt = files.get("transImg");
                if (receipt == null || receipt.length == 0) {
                    return error("فایل رسید فرستاده نشده است");
                }
                JsonObject sell = addTransaction(user, p, "sell", WAITING_REVIEW);
                sell.addProperty("cartNumber", arg(p, "card_number_id"));
                sell.addProperty("id_trans", arg(p, "transId"));
                sell.addProperty("transImg", store("receipt_" + str(sell, "id"), receipt));
                return ok();
            case "get_transactions_of_user":
                return transactions(user);
            default:
                return null;
        }
    }

    /** The tasks read from the data file: blog, shop and plan B. */
    private static JsonElement content(String task, Map<String, String> p, JsonObject user) throws IOException {
        JsonArray answer = new JsonArray();
        switch (task) {
            case "get_k2_categories":
            case "get_k2_items_by_category_id":
                for (JsonElement e : data().getAsJsonArray("blog")) {
                    JsonObject category = e.getAsJsonObject();
                    JsonArray items = (JsonArray) category.remove("items");
                    if (task.equals("get_k2_categories")) {
                        answer.add(linked(category, "image"));
                    } else if (str(category, "id").equals(arg(p, "category_id"))) {
                        for (JsonElement item : items) {
                            answer.add(linked(item.getAsJsonObject(), "image"));
                        }
                    }
                }
                return answer;
            case "get_ledgernano_selected_products_detail":
                for (JsonElement e : data().getAsJsonArray("shop")) {
                    answer.add(linked(e.getAsJsonObject(), "main_image"));
                }
                return answer;
            case "get_planb_items":
                JsonObject planb = data().getAsJsonObject("planb");
                JsonObject folders = planb.getAsJsonObject("folders");
                String folder = arg(p, "folder_name");
                boolean owner = user != null && planb.getAsJsonArray("owners").contains(new JsonPrimitive(str(user, "id")));
                if (owner && arg(p, "step").equals("1")) {
                    for (String name : folders.keySet()) {
                        answer.add(planbItem(name, null));
                    }
                } else if (owner && arg(p, "step").equals("2") && folders.has(folder)) {
                    for (JsonElement file : folders.getAsJsonArray(folder)) {
                        answer.add(planbItem(file.getAsString(), tlsUrl + "files/planb/" + folder + "/" + file.getAsString()));
                    }
                } else {
                    JsonObject refused = new JsonObject();
                    refused.addProperty("error", true);
                    answer.add(refused);
                }
                return answer;
            default:
                return null;
        }
    }

    private static JsonArray prices() throws IOException {
        JsonArray answer = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("currencies")) {
            JsonObject c = e.getAsJsonObject();
            double buy = c.get("price_buy").getAsDouble();
            double sell = c.get("price_sell").getAsDouble();
            double[] last = LAST_PRICES.put(str(c, "id"), new double[] {buy, sell});
            c.addProperty("price_buy_balance", last == null ? "0" : direction(buy, last[0]));
            c.addProperty("price_sell_balance", last == null ? "0" : direction(sell, last[1]));
            answer.add(c);
        }
        return answer;
    }

    private static String direction(double now, double before) {
        return String.valueOf((int) Math.signum(now - before));
    }

    private static JsonObject register(Map<String, String> p) {
        String username = arg(p, "username");
        if (username.isEmpty()) {
            return error("USERNAME_IS_EMPTY");
        }
        for (JsonObject u : USERS.values()) {
            if (str(u, "username").equalsIgnoreCase(username)) {
                return error("این نام کاربری قبلا ثبت شده است");
            }
        }
        int id = 0;
        for (String existing : USERS.keySet()) {
            id = Math.max(id, Integer.parseInt(existing));
        }
        JsonObject user = object("id", String.valueOf(id + 1), "username", username, "password", arg(p, "password"),
                "name", arg(p, "name"), "email", arg(p, "email"), "userlevel", "2");
        addUser(user);
        setProfile(user, "createdAt", now());
        JsonObject answer = ok();
        answer.addProperty("user_id", str(user, "id"));
        return answer;
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject saved = user.getAsJsonObject("profile");
        JsonObject answer = object("id", str(user, "id"), "user_id", str(user, "id"), "userlevel_id", str(user, "userlevel"),
                "online_pay_active", "1");
        for (String name : PROFILE_FIELDS) {
            answer.addProperty(name, "");
        }
        answer.addProperty("limit_first_buy", firstBuy(user) ? "5000000" : "0");
        for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
            answer.add(e.getKey(), e.getValue());
        }
        for (String[] copy : PROFILE_COPIES) {
            if (saved.has(copy[0])) {
                answer.add(copy[1], saved.get(copy[0]));
            }
        }
        return answer;
    }

    private static JsonObject checkCard(String number) throws IOException {
        if (!number.matches("[0-9]{16}")) {
            return error("CARDNUMBER_MUST_BE_16_CHARACTERS");
        }
        JsonObject card = data().getAsJsonObject("cards").getAsJsonObject(number);
        if (card == null) {
            return error("این شماره کارت در سامانه بانکی یافت نشد");
        }
        card.addProperty("card", number);
        card.addProperty("description", "");
        card.addProperty("error", false);
        card.addProperty("error_message", "");
        return card;
    }

    private static JsonObject submitCard(JsonObject user, Map<String, String> p, boolean fromProfile) {
        String number = arg(p, "cardnumber");
        JsonObject card = null;
        for (JsonElement e : user.getAsJsonArray("cards")) {
            if (str(e.getAsJsonObject(), "card_number").equals(number)) {
                card = e.getAsJsonObject();
            }
        }
        if (fromProfile ? "1".equals(profileValue(user, "cart_no_active")) : card != null) {
            return error("CARDNUMBER_IS_ACTIVE");
        }
        if (card == null) {
            addCard(user, number, arg(p, "card_owner"), arg(p, "bank_name"), arg(p, "account_no"), arg(p, "shaba_no"));
        }
        if (fromProfile) {
            setProfile(user, "cart_no", number, "owner_name", arg(p, "card_owner"), "bank_name", arg(p, "bank_name"),
                    "shaba", arg(p, "shaba_no"), "account_no", arg(p, "account_no"), "cart_no_active", "2");
        }
        return ok();
    }

    private static JsonObject buy(JsonObject user, Map<String, String> p) throws IOException {
        JsonObject currency = currency(arg(p, "sourceId"));
        if (currency == null) {
            return error("ارز انتخاب شده یافت نشد");
        }
        double amount = Double.parseDouble(arg(p, "sourceValue"));
        if (amount < Double.parseDouble(str(currency, "min_buy"))) {
            return error("MINIMUM_PURCHASE_ORDER_IS_NOT_OBSERVED");
        }
        if (amount > Double.parseDouble(str(currency, "available"))) {
            return error("OUR_AVAILABE_CURRENCY_COUNT_IS_LESS_THAN_YOUR_ORDER");
        }
        if (firstBuy(user) && Double.parseDouble(arg(p, "paymentValue")) > 5000000) {
            return error("YOU_CAN_NOT_BUY_EXTRA_5_MILLION_TOMAN_IN_FIRST_BUY_ORDER");
        }
        JsonObject transaction = addTransaction(user, p, "buy", WAITING_PAYMENT);
        transaction.addProperty("sourceName", str(currency, "name"));
        transaction.addProperty("cartNumber", arg(p, "card_number_user"));
        JsonObject answer = ok();
        answer.addProperty("gateway_link", baseUrl + "gateway?transaction=" + str(transaction, "id"));
        return answer;
    }

    /** The first buy is limited until the user has a completed buy. */
    private static boolean firstBuy(JsonObject user) {
        for (JsonElement e : user.getAsJsonArray("transactions")) {
            if (str(e.getAsJsonObject(), "sourceType").equals("buy") && str(e.getAsJsonObject(), "status").equals(DONE)) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject addTransaction(JsonObject user, Map<String, String> p, String type, String status) {
        JsonObject t = new JsonObject();
        for (String name : TRANSACTION_FIELDS) {
            t.addProperty(name, arg(p, name));
        }
        String now = now();
        t.addProperty("id", String.valueOf(++lastId));
        t.addProperty("amount", arg(p, "paymentValue"));
        t.addProperty("tracking_code", String.valueOf(10000000 + RANDOM.nextInt(90000000)));
        t.addProperty("username", str(user, "username"));
        t.addProperty("sourceType", type);
        t.addProperty("status", status);
        t.addProperty("buy_from_where", "app");
        t.addProperty("createdAt", now);
        t.addProperty("update_timestamp", now);
        user.getAsJsonArray("transactions").add(t);
        return t;
    }

    private static JsonObject transactions(JsonObject user) {
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        if (user != null) {
            JsonArray all = user.getAsJsonArray("transactions");
            for (int i = all.size() - 1; i >= 0; i--) {
                list.add(all.get(i));
            }
        }
        answer.addProperty("user_exist", user != null);
        answer.add("transactions_data", list);
        return answer;
    }

    private static String gatewayPage(String transaction) {
        for (JsonObject user : USERS.values()) {
            for (JsonElement e : user.getAsJsonArray("transactions")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "id").equals(transaction)) {
                    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment gateway stand-in</title></head>"
                            + "<body><h1>Payment gateway stand-in</h1><p>Transaction " + transaction + ": " + str(t, "amount")
                            + " toman for " + str(t, "sourceValue") + " " + str(t, "sourceName")
                            + ". No payment is made here.</p></body></html>";
                }
            }
        }
        return null;
    }

    // ---- state

    private static void seed() throws IOException {
        USERS.clear();
        PENDING_CODES.clear();
        LAST_PRICES.clear();
        JsonObject data = data();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject user = addUser(seed.deepCopy());
            for (JsonElement number : list(seed, "cards")) {
                JsonObject card = data.getAsJsonObject("cards").getAsJsonObject(number.getAsString());
                addCard(user, number.getAsString(), str(card, "card_owner"), str(card, "bank_name"),
                        str(card, "deposit"), str(card, "shaba_no"));
            }
            for (JsonElement w : list(seed, "wallets")) {
                JsonObject wallet = w.getAsJsonObject();
                addWallet(user, currency(str(wallet, "currency")), str(wallet, "wallet_address"), str(wallet, "tag_address"));
            }
            for (JsonElement t : list(seed, "transactions")) {
                JsonObject transaction = t.getAsJsonObject();
                for (String name : TRANSACTION_FIELDS) {
                    if (!transaction.has(name)) {
                        transaction.addProperty(name, "");
                    }
                }
                transaction.addProperty("id", String.valueOf(++lastId));
                transaction.addProperty("username", str(user, "username"));
                user.getAsJsonArray("transactions").add(transaction);
            }
        }
    }

    private static JsonArray list(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject addUser(JsonObject user) {
        user.add("profile", user.has("profile") ? user.get("profile") : new JsonObject());
        user.add("cards", new JsonArray());
        user.add("wallets", new JsonArray());
        user.add("transactions", new JsonArray());
        USERS.put(str(user, "id"), user);
        return user;
    }

    private static void addCard(JsonObject user, String number, String owner, String bank, String account, String shaba) {
        user.getAsJsonArray("cards").add(object("card_number", number, "owner_name", owner, "bank_name", bank,
                "account_no", account, "shaba_no", shaba));
    }

    private static void addWallet(JsonObject user, JsonObject currency, String address, String tag) {
        user.getAsJsonArray("wallets").add(object("wallet_address", address, "coin_name", str(currency, "name"),
                "currencys_id", str(currency, "id"), "currencys_icon", str(currency, "icon"), "tag_address", tag));
    }

    private static JsonObject currency(String id) throws IOException {
        for (JsonElement e : data().getAsJsonArray("currencies")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String profileValue(JsonObject user, String name) {
        return str(user.getAsJsonObject("profile"), name);
    }

    private static void setProfile(JsonObject user, String... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            user.getAsJsonObject("profile").addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
    }

    private static void sendCode(String key, String number, String how) {
        String code = String.valueOf(10000 + RANDOM.nextInt(90000));
        PENDING_CODES.put(key, code);
        SENT_CODES.put(number, code);
        System.out.println("[stand-in " + how + " to " + number + "] code " + code);
    }

    private static boolean checkCode(String key, String code) {
        return !code.isEmpty() && PENDING_CODES.remove(key, code);
    }

    /** Keeps an upload and answers its path, "/files/uploads/NAME". */
    private static String store(String prefix, byte[] content) throws IOException {
        String name = prefix + "_" + System.currentTimeMillis() + ".jpg";
        Files.write(new File(uploads, name).toPath(), content);
        return "/files/uploads/" + name;
    }

    private static JsonObject data() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(new File(dir, "data.json")), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    // ---- small helpers

    private static JsonObject object(String... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            o.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        return o;
    }

    /** The object with its field, a path under the stand-in, made a full URL. */
    private static JsonObject linked(JsonObject o, String field) {
        o.addProperty(field, baseUrl + str(o, field));
        return o;
    }

    private static JsonObject planbItem(String title, String link) {
        JsonObject item = object("title", title);
        if (link != null) {
            item.addProperty("Iink", link);
        }
        item.addProperty("error", false);
        return item;
    }

    private static JsonObject ok() {
        return answer(false, "");
    }

    private static JsonObject error(String code) {
        return answer(true, code);
    }

    private static JsonObject answer(boolean error, String message) {
        JsonObject o = object("error_message", message, "result", error ? "" : "ok");
        o.addProperty("error", error);
        return o;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String arg(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null ? "" : value.trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    /**
     * Reads a form-encoded body into p, and a multipart/form-data body: text parts into p, parts
     * with a filename into files.
     */
    private static void multipart(HttpExchange exchange, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            Scanner form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            p.putAll(query(form.hasNext() ? form.next() : null));
        }
        if (!type.startsWith("multipart/form-data") || !boundary.find()) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        InputStream in = exchange.getRequestBody();
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.group(1);
        int start = body.indexOf(delimiter);
        while (start >= 0 && !body.startsWith("--", start + delimiter.length())) {
            int end = body.indexOf("\r\n" + delimiter, start + delimiter.length());
            if (end < 0) {
                break;
            }
            String part = body.substring(start + delimiter.length() + 2, end);
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
            if (name.find()) {
                byte[] content = part.substring(headersEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, headersEnd).contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = end + 2;
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
