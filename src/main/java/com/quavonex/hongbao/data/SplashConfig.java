/*
 * Holds a set of numeric settings, named open_logon, open_inGame, open_newPlayer, time, overtime
 * and ecpm, with accessors and a toString for logging. Nothing here checks ranges or applies
 * defaults.
 */
package com.quavonex.hongbao.data;

public class SplashConfig {
    private Integer open_logon;
    private Integer open_inGame;
    private Integer time;

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    /**
     * ecpm is a primitive double, so it reads 0.0 when never set, while every Integer field here
     * reads null; unboxing a null, such as int t = getTime(), throws NullPointerException.
     */
    private double ecpm;
    private Integer open_newPlayer;
    private Integer overtime;

    public Integer getOvertime() {
        return overtime;
    }

    public void setOvertime(Integer overtime) {
        this.overtime = overtime;
    }

    public Integer getOpen_logon() {
        return open_logon;
    }

    public Integer getOpen_inGame() {
        return open_inGame;
    }

    public Integer getOpen_newPlayer() {
        return open_newPlayer;
    }

    public Integer getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "SplashConfig{" +
                "open_logon=" + open_logon +
                ", open_inGame=" + open_inGame +
                ", time=" + time +
                ", ecpm=" + ecpm +
                ", open_newPlayer=" + open_newPlayer +
                ", overtime=" + overtime +
                '}';
    }

    public void setOpen_logon(Integer open_logon) {
        this.open_logon = open_logon;
    }

    public void setOpen_inGame(Integer open_inGame) {
        this.open_inGame = open_inGame;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setOpen_newPlayer(Integer open_newPlayer) {
        this.open_newPlayer = open_newPlayer;
    }
}
