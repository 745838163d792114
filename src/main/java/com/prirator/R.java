package com.prirator;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f08022a;
		public static final int realTime = 0x7f080f47;
	}
}
