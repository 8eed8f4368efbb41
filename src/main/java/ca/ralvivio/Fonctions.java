package ca.ralvivio;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Fonctions {
    /**
     * Nombre d'instances de codes pour une rémunération
     * @param con Connection à la base de donnée a utiliser pour la requete
     * @param i_cod_rem_num Type de rémunération
     * @param v_md Régime demandé
     * @param v_dat1 Date de début
     * @param v_dat2 Date de fin
     * @return int Nombre de codes trouvés
     * @throws SQLException
     */
    static public int get_code_count(Connection con,int i_cod_rem_num, String v_md, Date v_dat1, Date v_dat2 ) throws SQLException{
        int ret=0;
        PreparedStatement ps1 = con.prepareStatement(
                    "SELECT count(a.ar_code) FROM archive_dpacte a"+
                    "  WHERE a.ar_code in (select c.codemax from codemaxlst c where c.typegrp = "+i_cod_rem_num+") " +
                    "AND a.ar_md=? AND (a.ar_date between '"+dtoc(v_dat1)+"' AND '"+dtoc(v_dat2)+"')");
        ps1.setString(1, v_md);
        ResultSet rs1 = ps1.executeQuery();
        // COUNT always returns one row, so ret stays 0 only if none is read.
        if ( rs1.next() ) {
            ret=rs1.getInt(1);
        } 
        return ret;
    }
    /**
     * Nombre d'heures  pour une rémunération
     * @param con Connection à la base de donnée a utiliser pour la requete
     * @param i_cod_rem_num Type de rémunération
     * @param v_md Régime demandé
     * @param v_dat1 Date de début
     * @param v_dat2 Date de fin
     * @return double Somme des heures
     * @throws SQLException
     */
    static public double get_code_hcount(Connection con,int i_cod_rem_num, String v_md, Date v_dat1, Date v_dat2 ) throws SQLException{
        double ret=0;
        PreparedStatement ps1 = con.prepareStatement(
                    "SELECT sum(a.ar_pbase) FROM archive_dpacte a" +
                    " WHERE a.ar_code in (select c.codemax from codemaxlst c where c.typegrp = "+i_cod_rem_num+") " +
                    "AND a.ar_md=? AND (a.ar_date between '"+dtoc(v_dat1)+"' AND '"+dtoc(v_dat2)+"')");
        ps1.setString(1, v_md);
        ResultSet rs1 = ps1.executeQuery();
        if ( rs1.next() ) {
            // SUM over no rows is SQL NULL, which getDouble reads as 0.
            ret=rs1.getDouble(1);
        } 
        return ret;
    }
    /**
     * Dernier numeo utilisé (insère dans la table t ET code Max dans t)
     * @param con Connection à la base de donnée a utiliser pour la requete
     * @param t table à utiliser
     * @return int Numéro d'occurence utilisée
     * @throws SQLException
     */
    static public int nextval(Connection con,String t) throws SQLException{
        try (PreparedStatement ps1 = con.prepareStatement("delete from "+t);
             PreparedStatement ps2 = con.prepareStatement("insert into  "+t+" (cle) values ('a')");
             PreparedStatement ps3 = con.prepareStatement("values IDENTITY_VAL_LOCAL()")) {
            ps1.execute();
            ps2.execute();
            ResultSet rs = ps3.executeQuery();
            int ret = 0;
            if ( rs.next() ) {
                ret = rs.getInt(1);
            }
            return ret;
        }
    }
    /**
     * Dernier numeo utilisé (pas de modif de la table) 
     * @param con Connection à la base de donnée a utiliser pour la requete
     * @param t table à utiliser
     * @return int Numéro d'occurence utilisée
     * @throws SQLException
     */
    static public int currval(Connection con,String t) throws SQLException{
        int ret = 0;
        // Reads the first row only. nextval keeps one row in t. Returns 0 if t is empty.
        try (PreparedStatement ps1 = con.prepareStatement("select id from "+t)) {
            ResultSet rs = ps1.executeQuery();
            if ( rs.next() ) {
                ret = rs.getInt(1);
            }
        }
        return ret;
    }
    /**
     * Modification identity (recrée la table)
     * @param con  Connection à la base de donnée a utiliser pour la requete
     * @param t table à utiliser
     * @param i valeur de l'identity  à utiliser
     * @throws SQLException
     */
    static public void modnextval(Connection con,String t,int i) throws SQLException{
        // Throws SQLException if table t does not exist.
        con.prepareStatement("drop table  "+t).execute();
        // Rows inserted after this get ids starting at i. The insert below gives id i, so currval
        // returns i and the next nextval returns i+1.
        con.prepareStatement("CREATE TABLE "+t+"(id int not null generated always as identity (START WITH "+i+", INCREMENT BY 1), cle char(1))").execute();
        con.prepareStatement("insert into  "+t+" (cle) values ('a')").execute();
    }
    /**
     * Recherche l'id d'un code handicap
     * @param con  Connection à la base de donnée a utiliser pour la requete
     * @param v_cod_hand   code handicap  à rechercher
     * @return l'id du code recherché (1 si non trouvé)
     * @throws SQLException
     */
    static public int getCodeDisabilityId(Connection con,String v_cod_hand) throws SQLException{
        // Id 1 is returned when no code matches.
        int ret=1;
        if (v_cod_hand==null) v_cod_hand="00000";
        // The code is trimmed, then left-padded with spaces to 5 characters. Longer codes keep
        // their last 5 characters.
        v_cod_hand=padL(v_cod_hand.trim(),5);
        PreparedStatement ps1 = con.prepareStatement("select id from person.disability_code where code_disability = ?");
        ps1.setString(1, v_cod_hand);
        ResultSet rs1 = ps1.executeQuery();
        if ( rs1.next() ){
            ret=rs1.getInt(1);
        }
        return ret;
    }

	/**
	 * Retourne le code handicap à partir d'un ID
	 * @param con Connection
	 * @param id LE ID
	 * @return le code
	 * @throws SQLException erreur SQL
	 */
 	static public String getCodeDisabilityFromId(Connection con,int id) throws SQLException{
		// "00000" is returned when no row has this id.
		String ret = "00000";

		PreparedStatement ps1 = con.prepareStatement ("select code_disability from person.disability_code where id = "+id);
		ResultSet rs1 = ps1.executeQuery ();
		
        if ( rs1.next() ){
			ret = rs1.getString(1);
		}
		return ret;
	}
        /**
         *
         * @param v_dat date à formater
         * @return string aaaa-mm-jj (vide si la date est nulle)
         */
        static public String dtoc(Date v_dat){
            if (v_dat==null)	return "";

            Calendar cal = new GregorianCalendar();
            cal.setTime(v_dat);
            return dtoc(cal);
	}

        /**
         *
         * @param cal date à formater
         * @return string aaaa-mm-jj
         */
        static public String dtoc(Calendar cal){
		String ret = "";
        if (cal!=null){
			// MONTH is zero-based, so January 5 gives "2024-01-05" rather than "2024-00-05".
			ret = String.valueOf(cal.get(Calendar.YEAR))+"-"+padL(cal.get(Calendar.MONTH)+1,2)+"-"+padL(cal.get(Calendar.DAY_OF_MONTH),2);
		}
		return ret;
	}
        static public String  padL(String i,int len) 
	{
		return padL(i,len," ");
	}

        static public String  padL(int i,int len) 
	{
		return padL(String.valueOf(i),len,"0");
	}

        static public String  padL(String i,int len, String prefixChar )
	{
		int sLen = 0;
		// Null input becomes all padding, e.g. padL(null,3,"0") gives "000".
		if (i == null) {
			i = "";
		} else {
			i = i.trim();
	    	sLen = i.length();
		}

    	if (sLen < len) {
        	return replicate(prefixChar,len - sLen) + i;
    	} else if (sLen > len) {
        	// Longer input keeps its rightmost len characters, e.g. padL("123456",5) gives
        	// "23456".
        	return i.substring(sLen - len);
    	}
    	return i;
	}

	public static String replicate(String chaine, int occur){
	    // A negative occur makes the StringBuffer constructor throw. padL only calls this with a
	    // positive count.
	    StringBuffer sb = new StringBuffer(occur);
	    for (int i = 0; i < occur; i++)
	        sb.append(chaine);
	    return sb.toString();
	}
    static public  java.sql.Timestamp   gettimestampfromlong(long lg) {
		// lg is milliseconds since the epoch.
		return new java.sql.Timestamp(lg);
	}
}
