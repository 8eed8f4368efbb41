package ca.ralvivio;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.GregorianCalendar;

/**
 * Exemple d'utilisation de Fonctions sur une base Derby en mémoire créée à partir de schema.sql
 */
public class Exemple {
    /**
     * Each call gets a new number, so every database starts fresh and empty. With create=true, a
     * name already used would reconnect to that database and its rows.
     */
    static private int nbBases = 0;

    /**
     * Ouvre une nouvelle base Derby en mémoire et y exécute schema.sql
     * @return Connection à la base créée
     * @throws Exception erreur SQL ou de lecture
     */
    static public Connection creerBase() throws Exception {
        Connection con = DriverManager.getConnection("jdbc:derby:memory:base" + (++nbBases) + ";create=true");
        try (InputStream in = Exemple.class.getResourceAsStream("/schema.sql")) {
            // Splitting on every ";" means schema.sql must have no semicolon inside a literal or
            // body. The blank piece after the last ";" is skipped below.
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                if (!sql.isBlank()) con.prepareStatement(sql).execute();
            }
        }
        return con;
    }

    /**
     * Insère les lignes de l'exemple : seules les deux premières lignes d'archive
     * (type 1, régime 01, aux bornes de janvier 2026) sont comptées pour ce type et ce régime
     * @param con Connection à une base créée par creerBase
     * @throws SQLException erreur SQL
     */
    static public void inserer(Connection con) throws SQLException {
        // The rows outside January, of type 2 (B1) or of regime 02 are there to be excluded. The
        // two counted rows give a count of 2 and a sum of 7.5 + 2.5 = 10.
        for (String sql : new String[] {
                "insert into codemaxlst values ('A1', 1), ('B1', 2)",
                "insert into archive_dpacte values ('A1', '01', '2026-01-01', 7.5), ('A1', '01', '2026-01-31', 2.5),"
                        + " ('B1', '01', '2026-01-15', 4), ('A1', '02', '2026-01-15', 3),"
                        + " ('A1', '01', '2025-12-31', 1), ('A1', '01', '2026-02-01', 1)",
                "insert into person.disability_code (code_disability) values ('AB001'), ('00000'), ('AB123')"}) {
            con.prepareStatement(sql).execute();
        }
    }

    public static void main(String[] args) throws Exception {
        Connection con = creerBase();
        inserer(con);
        // The rows on both bounds are counted, so the period includes each end.
        Date d1 = Date.valueOf("2026-01-01"), d2 = Date.valueOf("2026-01-31");
        System.out.println("get_code_count(1, 01, janvier) = " + Fonctions.get_code_count(con, 1, "01", d1, d2));
        System.out.println("get_code_hcount(1, 01, janvier) = " + Fonctions.get_code_hcount(con, 1, "01", d1, d2));
        System.out.println("nextval(compteur) = " + Fonctions.nextval(con, "compteur"));
        System.out.println("nextval(compteur) = " + Fonctions.nextval(con, "compteur"));
        System.out.println("currval(compteur) = " + Fonctions.currval(con, "compteur"));
        Fonctions.modnextval(con, "compteur", 100);
        System.out.println("modnextval(compteur, 100) puis currval = " + Fonctions.currval(con, "compteur"));
        System.out.println("nextval(compteur) = " + Fonctions.nextval(con, "compteur"));
        System.out.println("getCodeDisabilityId(\" AB123 \") = " + Fonctions.getCodeDisabilityId(con, " AB123 "));
        System.out.println("getCodeDisabilityId(null) = " + Fonctions.getCodeDisabilityId(con, null));
        System.out.println("getCodeDisabilityId(\"ZZ999\") = " + Fonctions.getCodeDisabilityId(con, "ZZ999"));
        System.out.println("getCodeDisabilityFromId(3) = " + Fonctions.getCodeDisabilityFromId(con, 3));
        System.out.println("getCodeDisabilityFromId(99) = " + Fonctions.getCodeDisabilityFromId(con, 99));
        System.out.println("dtoc(2026-03-05) = " + Fonctions.dtoc(Date.valueOf("2026-03-05")));
        // Calendar months start at 0, so 0 is January.
        System.out.println("dtoc(9 janvier 2026) = " + Fonctions.dtoc(new GregorianCalendar(2026, 0, 9)));
        System.out.println("padL(\"ab\", 5) = [" + Fonctions.padL("ab", 5) + "]");
        System.out.println("padL(7, 3) = " + Fonctions.padL(7, 3));
        System.out.println("padL(\"x\", 3, \"*\") = " + Fonctions.padL("x", 3, "*"));
        System.out.println("replicate(\"ab\", 3) = " + Fonctions.replicate("ab", 3));
        System.out.println("gettimestampfromlong(0) = " + Fonctions.gettimestampfromlong(0L));
    }
}
