/** Stand-in for Firebase's Android parameters of a dynamic link (stubs/, see README). */
package com.google.firebase.dynamiclinks;

public class b {
    final String packageName;

    private b(String packageName) {
        this.packageName = packageName;
    }

    public static class a {
        private final String packageName;

        public a(String packageName) {
            this.packageName = packageName;
        }

        public b a() {
            return new b(packageName);
        }
    }
}
