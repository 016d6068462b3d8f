// Stand-in for the app's server, which can't be had here. It answers the actions that the app posts
// to, in memory, in the app's protocol: every form field and the whole reply are Triple DES text
// under Consts.DES_KEY, and the reply reads "sessionId_prefix*field*...".
// Start it with: mvn -B -q compile exec:java -Dexec.mainClass=standin.StandInServer -Dexec.arguments=PORT
package standin;

import com.drabeto.get.paid.to.play.make.money.library.Consts;
import com.googlecode.gwt.crypto.client.TripleDesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StandInServer {

	public static final String PATH = "/GetPaidToPlay-ServerSide/";

	/** The lowest app version ("cv") that may go on; older ones are told to update. */
	public int lowestVersion = 1;
	/** The smallest withdrawal, in cents. */
	public long minimumWithdrawal = 1000;
	public String welcomeText = "Welcome! Play the apps that we offer and get paid for it.";

	private static class User {
		String userId, password, firstName;
		long balance;
	}

	private final Map<String, User> users = new HashMap<String, User>();
	/** Session id to its logged in user, or to null while nobody is logged in. */
	private final Map<String, User> sessions = new HashMap<String, User>();
	private final HttpServer server;

	public StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, this::handle);
		server.createContext("/credit", this::handleCredit);
		server.start();
	}

	/** The base URL for Consts.SERVER_URL. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds cents to a user's balance, as the offer walls do for each completed offer. */
	public synchronized boolean credit(String email, long cents) {
		User user = users.get(email);
		if (user != null) {
			user.balance += cents;
		}
		return user != null;
	}

	private void handleCredit(HttpExchange exchange) throws IOException {
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery(), false);
		boolean done = credit(query.get("em"), Long.parseLong(query.get("cents")));
		send(exchange, done ? 200 : 404, done ? "credited" : "no such user");
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String action = exchange.getRequestURI().getPath().substring(PATH.length());
		String cookie = exchange.getRequestHeaders().getFirst("cookie");
		String sessionId = cookie != null && cookie.startsWith("JSESSIONID=") ? cookie.substring(11) : null;
		if (!sessions.containsKey(sessionId)) {
			sessionId = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sessionId, null);
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		try {
			String reply = answer(action, parse(body, true), sessionId);
			if (reply == null) {
				send(exchange, 404, "");
			} else {
				send(exchange, 200, cipher().encrypt(sessionId + "_" + reply));
			}
		} catch (Exception e) {
			send(exchange, 400, "");
		}
	}

	private String answer(String action, Map<String, String> in, String sessionId) {
		User user = sessions.get(sessionId);
		switch (action) {
		case "Entry.action":
			if (Integer.parseInt(in.get("cv")) < lowestVersion) {
				return "ent*t*A new version is out. Please update to go on.";
			}
			return "ent*f*" + welcomeText;
		case "RegisterUdid.action":
			if (users.containsKey(in.get("em"))) {
				return "err*" + in.get("em") + " is already registered.";
			}
			user = new User();
			user.userId = String.valueOf(users.size() + 1);
			user.password = in.get("pass");
			user.firstName = in.get("fname");
			users.put(in.get("em"), user);
			return logIn(sessionId, user);
		case "LoginUdid.action":
			user = users.get(in.get("un"));
			if (user == null || !user.password.equals(in.get("pass"))) {
				return "err*Wrong email or password.";
			}
			return logIn(sessionId, user);
		case "HowWorks.action":
			return "hdw*.";
		case "ForgotPassword.action":
			if (users.containsKey(in.get("em"))) {
				return "for*t*Your password was sent to " + in.get("em") + ".";
			}
			return "for*f*No user is registered with " + in.get("em") + ".";
		}
		if (user == null) {
			return "enl*Please log in first.";
		}
		switch (action) {
		case "WithdrawalCheck.action":
			return "rwc*" + (user.balance < minimumWithdrawal ? "f" : "t") + "*" + user.balance + "*" + minimumWithdrawal;
		case "Withdrawal.action":
			long cents = Long.parseLong(in.get("sum")) * 100;
			if (cents < minimumWithdrawal || cents > user.balance) {
				return "wrb*f*You can withdraw from " + dollars(minimumWithdrawal) + " up to your balance, "
						+ dollars(user.balance) + ".";
			}
			user.balance -= cents;
			return "wrb*t*" + dollars(cents) + " is on its way to " + in.get("ppe") + ".";
		case "GetReferrerCode.action":
			return "ref*Your referrer code is R" + user.userId + ". Give it to your friends.";
		case "MyBalance.action":
			return "myb*Your balance is " + dollars(user.balance) + ".";
		case "Terms.action":
			return "ter*.";
		}
		return null;
	}

	private String logIn(String sessionId, User user) {
		sessions.put(sessionId, user);
		return "log*" + user.userId + "*" + user.balance + "*" + user.firstName
				+ "*appbrain,applovin*Apps from AppBrain,Apps from AppLovin";
	}

	private static String dollars(long cents) {
		return String.format("$%d.%02d", cents / 100, cents % 100);
	}

	private static TripleDesCipher cipher() {
		TripleDesCipher cipher = new TripleDesCipher();
		cipher.setKey(Consts.DES_KEY);
		return cipher;
	}

	/** Reads "name=value&..." form text, each value decrypted when encrypted is set. */
	private static Map<String, String> parse(String text, boolean encrypted) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				try {
					fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							encrypted ? cipher().decrypt(value) : value);
				} catch (Exception e) {
					throw new IllegalArgumentException("not Triple DES text: " + value, e);
				}
			}
		}
		return fields;
	}

	private static void send(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(Integer.parseInt(args[0]));
		System.out.println("Stand-in server at " + server.url());
	}
}
