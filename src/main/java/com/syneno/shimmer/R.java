package com.syneno.shimmer;

public final class R {
	public static final class attr {
		public static final int auto_start = 0x7f010185;
		public static final int base_alpha = 0x7f010186;
		public static final int duration = 0x7f010187;
		public static final int repeat_count = 0x7f010188;
		public static final int repeat_delay = 0x7f010189;
		public static final int repeat_mode = 0x7f01018a;
		public static final int angle = 0x7f01018b;
		public static final int dropoff = 0x7f01018c;
		public static final int fixed_width = 0x7f01018d;
		public static final int fixed_height = 0x7f01018e;
		public static final int intensity = 0x7f01018f;
		public static final int relative_width = 0x7f010190;
		public static final int relative_height = 0x7f010191;
		public static final int shape = 0x7f010192;
		public static final int tilt = 0x7f010193;
		public static final int reflectionColor = 0x7f010194;
	}
	public static final class id {
		public static final int restart = 0x7f100079;
		public static final int reverse = 0x7f10007a;
		public static final int cw_0 = 0x7f10007b;
		public static final int cw_180 = 0x7f10007c;
		public static final int cw_270 = 0x7f10007d;
		public static final int cw_90 = 0x7f10007e;
		public static final int linear = 0x7f10007f;
		public static final int radial = 0x7f100080;
	}
	public static final class drawable {
		public static final int mask = 0x7f020192;
		public static final int spot_mask = 0x7f0201bb;
	}
	public static final class styleable {
		public static final int[] ShimmerFrameLayout = { 0x7f010185, 0x7f010186, 0x7f010187, 0x7f010188, 0x7f010189, 0x7f01018a, 0x7f01018b, 0x7f01018c, 0x7f01018d, 0x7f01018e, 0x7f01018f, 0x7f010190, 0x7f010191, 0x7f010192, 0x7f010193 };
		public static final int ShimmerFrameLayout_auto_start = 0x00000000;
		public static final int ShimmerFrameLayout_base_alpha = 0x00000001;
		public static final int ShimmerFrameLayout_duration = 0x00000002;
		public static final int ShimmerFrameLayout_repeat_count = 0x00000003;
		public static final int ShimmerFrameLayout_repeat_delay = 0x00000004;
		public static final int ShimmerFrameLayout_repeat_mode = 0x00000005;
		public static final int ShimmerFrameLayout_angle = 0x00000006;
		public static final int ShimmerFrameLayout_dropoff = 0x00000007;
		public static final int ShimmerFrameLayout_fixed_width = 0x00000008;
		public static final int ShimmerFrameLayout_fixed_height = 0x00000009;
		public static final int ShimmerFrameLayout_intensity = 0x0000000a;
		public static final int ShimmerFrameLayout_relative_width = 0x0000000b;
		public static final int ShimmerFrameLayout_relative_height = 0x0000000c;
		public static final int ShimmerFrameLayout_shape = 0x0000000d;
		public static final int ShimmerFrameLayout_tilt = 0x0000000e;

		public static final int[] ShimmerView = { 0x7f010194 };
		public static final int ShimmerView_reflectionColor = 0x00000000;
	};
}
