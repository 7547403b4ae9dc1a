package cn.jpush.android.util;

import cn.jpush.android.service.PushService;

public final class SessionTimer {

    private static final String[] strings;
    private boolean paused;
    private String name;
    private long startTime;
    private String value;

    static {
        // Decodes the obfuscated string table
        String[] strs = new String[3];
        String[] encoded = {"", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] toCharArray = encoded[n].toCharArray();
            int i = 0;
            do {
                char c;
                switch (i % 5) {
                    case 0:
                        c = '\u0016';
                        break;
                    case 1:
                        c = '\u0002';
                        break;
                    case 2:
                        c = '!';
                        break;
                    case 3:
                        c = '\u001f';
                        break;
                    default:
                        c = '\f';
                        break;
                }
                toCharArray[i] = (char) (toCharArray[i] ^ c);
                i++;
            } while (i < toCharArray.length);
            strs[n] = new String(toCharArray).intern();
        }
        strings = strs;
    }

    public SessionTimer(final String s, final String s2) {
        this.paused = false;
        if (PushService.sdkEnabled) {
            this.name = s;
            this.value = s2;
            this.startTime = System.currentTimeMillis();
        }
    }

    public final void recordTime() {
        if (PushService.sdkEnabled) {
            String name = SessionTimer.strings[0];
            String value = SessionTimer.strings[1];
            long n = System.currentTimeMillis() - this.startTime;
            String s = SessionTimer.strings[2];
            Logger.log();
            if (!this.paused) {
                this.startTime = System.currentTimeMillis();
            }
        }
    }
}
