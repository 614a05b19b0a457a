/*
 * Stand-in for the sign-in web service (www.monitoring-service.example), which can't be had here:
 * a small HTTPS server on 127.0.0.1:443 that answers POST /user/authenticate.json. For the e-mail
 * and password of an account it was given it answers {"status":1,"name":<nickname>}, for anything
 * else {"status":0}. Its certificate is the self-signed one the build makes (-Dsignin.keystore).
 */
package signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class SignInServer
{
	private static final char[] PASSWORD = "signin".toCharArray();

	private final HttpsServer mServer;
	private final Map<String, String[]> mAccounts = new HashMap<>(); // e-mail: password, nickname
	private final AtomicInteger mRequests = new AtomicInteger();

	public SignInServer() throws Exception
	{
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("signin.keystore")))
		{
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
		mServer.createContext("/user/authenticate.json", this::authenticate);
		mServer.start();
	}

	public SignInServer addAccount(String email, String password, String nickname)
	{
		mAccounts.put(email, new String[] { password, nickname });
		return this;
	}

	/** How many requests reached the service. */
	public int requests()
	{
		return mRequests.get();
	}

	public void stop()
	{
		mServer.stop(0);
	}

	private void authenticate(HttpExchange exchange) throws java.io.IOException
	{
		mRequests.incrementAndGet();
		if (!"POST".equals(exchange.getRequestMethod()))
		{
			exchange.sendResponseHeaders(405, -1);
			exchange.close();
			return;
		}
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
		{
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		String[] account = mAccounts.get(form.get("email"));
		JSONObject answer = new JSONObject();
		try
		{
			if (account != null && account[0].equals(form.get("pw")))
				answer.put("status", 1).put("name", account[1]);
			else
				answer.put("status", 0);
		}
		catch (org.json.JSONException e)
		{
			throw new java.io.IOException(e);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
