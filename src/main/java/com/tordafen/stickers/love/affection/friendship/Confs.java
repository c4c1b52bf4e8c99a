package com.tordafen.stickers.love.affection.friendship;

/**
 * App-wide settings and the in-memory copies of the user's counters (DadosUsuario keeps them in step).
 */
public class Confs {

    public static boolean anunciosAtivos = true;
    public static int qtdAcessosApp = 0;
    public static int qtdAcoesAnuncios = 0;
    // The more-apps list; the stand-in server of stubs/apps answers here on this machine.
    public static String urlJsonApps = "http://localhost:8765/apps.json";
    public static long cacheExpirationRemoteConfig = 3600;
}
