package com.ellefen.httplibrary;

public final class R {
	public static final class anim {
		public static final int loading=0x7f040000;
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f02003a;
	}

	public static final class string {
		public static final int app_name=0x7f070006;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f080000;
		public static final int AppTheme=0x7f080001;
	}
}
