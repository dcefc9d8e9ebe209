// Stand-in for the Alipay SDK (billing), whose served SDK talks to Alipay's servers: it only keeps
// the environment that payments are made in.
package com.alipay.sdk.app;

/**
 * setEnv only stores the value here; nothing in this stub reads it.
 */
public class EnvUtils {
    public enum EnvEnum { ONLINE, PRE_SANDBOX, SANDBOX }

    private static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum env) {
        EnvUtils.env = env;
    }
}
