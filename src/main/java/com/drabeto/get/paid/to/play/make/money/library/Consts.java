package com.drabeto.get.paid.to.play.make.money.library;

import java.util.regex.Pattern;

public class Consts {

	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
			"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

	/** The Triple DES key of every request field and reply; the server holds the same 24 bytes. */
	public static final byte[] DES_KEY = "GetPaidToPlay-DesKey-24b".getBytes();

	/** The base URL that SendServerRequestThread posts each action to. */
	public static String SERVER_URL = "https://www.server.example/GetPaidToPlay-ServerSide/";
}
