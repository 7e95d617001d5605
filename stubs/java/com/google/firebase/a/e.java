package com.google.firebase.a;

/**
 * Stand-in for the Firebase Remote Config settings: only the developer-mode flag, built with
 * {@code new e.a_2().a(flag).a()}.
 */
public class e {
    final boolean developerMode;

    private e(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public static class a_2 {
        private boolean developerMode;

        public a_2 a(boolean developerMode) {
            this.developerMode = developerMode;
            return this;
        }

        public e a() {
            return new e(developerMode);
        }
    }
}
