/*
 * Decides whether a login names a guest account by substring match against four spellings, English
 * and Russian, each in two capitalisations.
 */
package com.welbedex.moyproffsoyuz.Helpers;

public class IsGuest {
    /**
     * Read from preferences when the object is created; isGuest checks its argument, not this
     * field.
     */
    String login = MyApplication.getInstance().getPrefManager().getLogin();

    public boolean isGuest(String login) {
        boolean result = false;

        for (Guest name : Guest.values()) {
            // The match is a case-sensitive contains, so "myGuest1" counts as a guest while
            // "GUEST" does not, and a null login throws.
            if (login.contains(name.toString())) {
                result = true;
            }
        }

        return result;
    }

    public enum Guest {
        Guest {
            public String toString() {
                return "Guest";
            }
        },
        guest {
            public String toString() {
                return "guest";
            }
        },
        Гость {
            public String toString() {
                return "Гость";
            }
        },
        гость {
            public String toString() {
                return "гость";
            }
        },
    }
}
