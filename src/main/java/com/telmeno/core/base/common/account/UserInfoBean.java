package com.telmeno.core.base.common.account;

/**
 * The user's coins as the coin query answers them: the coin account and the balance they are
 * worth in yuan. Parsed with fastjson, so every field has a setter.
 */
public class UserInfoBean {
    /**
     * Null when the answer has no userCoin object.
     */
    private UserCoin userCoin;
    /**
     * Kept as text, so the server's formatting is shown exactly as given.
     */
    private String balance;

    public UserCoin getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(UserCoin userCoin) {
        this.userCoin = userCoin;
    }

    /** The coins' worth in yuan, as the server formats it (e.g. "0.12"). */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /** The user's coin account. */
    public static class UserCoin {
        /**
         * A long, so a coin count past int range still parses.
         */
        private long coin;

        public long getCoin() {
            return coin;
        }

        public void setCoin(long coin) {
            this.coin = coin;
        }
    }
}
