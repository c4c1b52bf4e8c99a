/*
 * Holds one more-apps entry, filled by RetornarMaisApps from the JSON keys of the same names;
 * every value is a string, and no method changes it after construction.
 */
package com.tordafen.stickers.love.affection.friendship;

/**
 * One entry of the more-apps list.
 */
public class App {

    private String imgApp;
    private String nomeApp;
    private String descricaoApp;
    private String packageNameApp;

    public App(String imgApp, String nomeApp, String descricaoApp, String packageNameApp) {
        this.imgApp = imgApp;
        this.nomeApp = nomeApp;
        this.descricaoApp = descricaoApp;
        this.packageNameApp = packageNameApp;
    }

    public String getImgApp() {
        return imgApp;
    }

    public String getNomeApp() {
        return nomeApp;
    }

    public String getdescricaoApp() {
        return descricaoApp;
    }

    public String getPackageNameApp() {
        return packageNameApp;
    }
}
