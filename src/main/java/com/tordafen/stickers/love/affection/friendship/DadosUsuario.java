/*
 * Keeps usage counters in the "Dados" preferences group through Utilidades: app launches, views
 * per promotion and ad actions. Each increment reads the stored int and writes it back plus one.
 * The launch and ad-action totals are also copied into Confs fields, so code reading Confs sees
 * the new value without another preferences read.
 */
package com.tordafen.stickers.love.affection.friendship;

public class DadosUsuario {

    public static void incAcessos(){
        int contador = Utilidades.getDadoIntPreferences("Dados","acessos");
        Utilidades.gravarDadoIntPreferences("Dados","acessos",contador+1);
        Confs.qtdAcessosApp = contador+1;
    }

    public static void incExibicoesPromocao(int idPromocao){
        // Each promotion gets its own key, so promotion 3 is counted under "exibPromocao3";
        // getExibicoesPromocao must build the key the same way.
        int contador = Utilidades.getDadoIntPreferences("Dados","exibPromocao"+idPromocao);
        Utilidades.gravarDadoIntPreferences("Dados","exibPromocao"+idPromocao,contador+1);
    }

    public static int getExibicoesPromocao(int idPromocao){
        return Utilidades.getDadoIntPreferences("Dados","exibPromocao"+idPromocao);
    }

    public static void incAcoesAnuncio(){
        int contador = Utilidades.getDadoIntPreferences("Dados","acoesAnuncio");
        Utilidades.gravarDadoIntPreferences("Dados","acoesAnuncio",contador+1);
        Confs.qtdAcoesAnuncios = contador+1;
    }

    public static int getAcoesAnuncio(){
       return Utilidades.getDadoIntPreferences("Dados","acoesAnuncio");
    }

}
