// Stand-in for the engine's policy store: the policies the meeting's server pushed, held in memory.
package com.belrozo.videobox.util;

import java.util.HashMap;
import java.util.Map;

public class ZMPolicyDataHelper {
    private static final ZMPolicyDataHelper INSTANCE = new ZMPolicyDataHelper();

    private final Map<Integer, Boolean> booleanPolicies = new HashMap<>();
    private final Map<Integer, Integer> intPolicies = new HashMap<>();

    public static ZMPolicyDataHelper getInstance() {
        return INSTANCE;
    }

    /** The server pushes a policy value; null removes it. */
    public void setBooleanPolicy(int id, Boolean value) {
        if (value == null) {
            booleanPolicies.remove(id);
        } else {
            booleanPolicies.put(id, value);
        }
    }

    public void setIntPolicy(int id, Integer value) {
        if (value == null) {
            intPolicies.remove(id);
        } else {
            intPolicies.put(id, value);
        }
    }

    /** Fails for a policy the server never sent. */
    public BooleanQueryResult queryBooleanPolicy(int id) {
        Boolean value = booleanPolicies.get(id);
        return new BooleanQueryResult(value != null, value != null && value);
    }

    public IntQueryResult queryIntPolicy(int id) {
        Integer value = intPolicies.get(id);
        return new IntQueryResult(value != null, value == null ? 0 : value);
    }

    public static class BooleanQueryResult {
        private final boolean success;
        private final boolean result;

        BooleanQueryResult(boolean success, boolean result) {
            this.success = success;
            this.result = result;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean getResult() {
            return result;
        }
    }

    public static class IntQueryResult {
        private final boolean success;
        private final int result;

        IntQueryResult(boolean success, int result) {
            this.success = success;
            this.result = result;
        }

        public boolean isSuccess() {
            return success;
        }

        public int getResult() {
            return result;
        }
    }
}
