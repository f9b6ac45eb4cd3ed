package com.belrozo.videobox.sip.server;

/** Helpers for call control. */
public class SipCallControlHelper {
    /**
     * A ring duration is kept as an amount of a unit: whole hours, else whole minutes, else
     * seconds. {@link #toSeconds} undoes {@link #getAmount} and {@link #getUnit}.
     */
    public static class Duration {
        public static final int UNIT_SECOND = 0;
        public static final int UNIT_MINUTE = 1;
        public static final int UNIT_HOUR = 2;

        public static int getUnit(long seconds) {
            if (seconds > 0 && seconds % 3600 == 0) {
                return UNIT_HOUR;
            }
            if (seconds > 0 && seconds % 60 == 0) {
                return UNIT_MINUTE;
            }
            return UNIT_SECOND;
        }

        public static long getAmount(long seconds) {
            return seconds / unitSeconds(getUnit(seconds));
        }

        public static long toSeconds(long amount, int unit) {
            return amount * unitSeconds(unit);
        }

        private static long unitSeconds(int unit) {
            return unit == UNIT_HOUR ? 3600 : unit == UNIT_MINUTE ? 60 : 1;
        }
    }
}
