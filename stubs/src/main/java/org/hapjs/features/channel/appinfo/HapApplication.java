/*
 * Stand-in for the quick-app platform's description of a quick app: its package and the digest of
 * its signature.
 */
package org.hapjs.features.channel.appinfo;

public class HapApplication {
    public String mPkgName;
    public String mSignature;

    public HapApplication(String pkgName, String signature) {
        mPkgName = pkgName;
        mSignature = signature;
    }
}
