/*
 * Groups four strings for one daily entry; only the constructor sets them.
 */
package com.sollemex.engconver2;

public class DailyInfo {
	
	String strEng,strSpell,strThai,strDate;
	
	public DailyInfo(String eng,String spell,String thai,String date){
		strEng = eng;
		strSpell = spell;
		strThai = thai;
		strDate = date;
	}

}
