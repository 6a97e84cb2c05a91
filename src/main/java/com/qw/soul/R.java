package com.qw.soul;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int permission_calender = 2131689654;
        public static final int permission_call = 2131689655;
        public static final int permission_camera = 2131689656;
        public static final int permission_contact = 2131689657;
        public static final int permission_jump_failed = 2131689658;
        public static final int permission_location = 2131689659;
        public static final int permission_microphone = 2131689660;
        public static final int permission_phone_status = 2131689661;
        public static final int permission_sensor = 2131689663;
        public static final int permission_sms = 2131689664;
        public static final int permission_storage = 2131689665;
        public static final int permission_undefined = 2131689666;

        private string() {
        }
    }

}
