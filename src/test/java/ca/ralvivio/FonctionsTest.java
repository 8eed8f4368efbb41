/*
 * Tests Fonctions against a fresh in-memory Derby database that Exemple.creerBase builds and
 * Exemple.inserer fills before each test, so every test starts from the same rows and an unused
 * counter.
 */
package ca.ralvivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class FonctionsTest {
    private Connection con;
    private final Date d1 = Date.valueOf("2026-01-01"), d2 = Date.valueOf("2026-01-31");

    @Before
    public void creer() throws Exception {
        con = Exemple.creerBase();
        Exemple.inserer(con);
    }

    @Test
    public void get_code_countHorsTypeRegimeEtPeriode() throws Exception {
        // Only the two A1 rows with regime 01 dated 2026-01-01 and 2026-01-31 match: B1 maps to
        // type 2, one row has regime 02, and two dates fall outside January, so both bounds must
        // be inclusive.
        assertEquals(2, Fonctions.get_code_count(con, 1, "01", d1, d2));
    }

    @Test
    public void get_code_hcountEtSommeVide() throws Exception {
        // Those two rows give 7.5 + 2.5 = 10.0; no code has type 3, so the empty sum must come
        // back as 0.0.
        assertEquals(10.0, Fonctions.get_code_hcount(con, 1, "01", d1, d2), 0);
        assertEquals(0.0, Fonctions.get_code_hcount(con, 3, "01", d1, d2), 0);
    }

    @Test
    public void nextvalEtCurrval() throws Exception {
        // les statements ouverts par nextval et currval doivent être fermés au retour
        List<Statement> ouverts = new ArrayList<>();
        // Every call is forwarded to the real connection, and each Statement it returns is
        // recorded so the loop below can check it was closed.
        Connection espion = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class},
                (p, m, args) -> { Object o = m.invoke(con, args); if (o instanceof Statement) ouverts.add((Statement) o); return o; });
        assertEquals(1, Fonctions.nextval(espion, "compteur"));
        // The spy and the plain connection share one counter, hence 2.
        assertEquals(2, Fonctions.nextval(con, "compteur"));
        assertEquals(2, Fonctions.currval(espion, "compteur"));
        for (Statement s : ouverts) assertTrue(s.isClosed());
    }

    @Test
    public void nextvalApresModnextval() throws Exception {
        Fonctions.modnextval(con, "compteur", 100);
        assertEquals(100, Fonctions.currval(con, "compteur"));
        // nextval continues from the value set by modnextval.
        assertEquals(101, Fonctions.nextval(con, "compteur"));
    }

    @Test
    public void codeDisability() throws Exception {
        // The input is trimmed before lookup; null maps to 2 and an unknown code to 1.
        assertEquals(3, Fonctions.getCodeDisabilityId(con, " AB123 "));
        assertEquals(2, Fonctions.getCodeDisabilityId(con, null));
        assertEquals(1, Fonctions.getCodeDisabilityId(con, "ZZ999"));
        assertEquals("AB123", Fonctions.getCodeDisabilityFromId(con, 3));
        assertEquals("00000", Fonctions.getCodeDisabilityFromId(con, 99));
    }

    @Test
    public void dtoc() {
        assertEquals("2026-03-05", Fonctions.dtoc(Date.valueOf("2026-03-05")));
        assertEquals("2026-01-09", Fonctions.dtoc(new GregorianCalendar(2026, 0, 9)));
        assertEquals("", Fonctions.dtoc((Date) null));
    }

    @Test
    public void padLEtReplicate() {
        // Surrounding spaces are dropped before padding, and a longer input keeps its rightmost
        // characters.
        assertEquals("   ab", Fonctions.padL(" ab ", 5));
        assertEquals("007", Fonctions.padL(7, 3));
        assertEquals("**x", Fonctions.padL("x", 3, "*"));
        assertEquals("def", Fonctions.padL("abcdef", 3));
        assertEquals("   ", Fonctions.padL(null, 3));
        assertEquals("ababab", Fonctions.replicate("ab", 3));
    }

    @Test
    public void gettimestampfromlong() {
        assertEquals(1234567L, Fonctions.gettimestampfromlong(1234567L).getTime());
    }
}
