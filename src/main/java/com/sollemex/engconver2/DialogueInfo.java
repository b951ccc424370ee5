/*
 * Serializable holder for one dialogue entry: its ID, number, English and Thai names, an image
 * string and a reading flag. Each field has a getter, and each field except diaImgChr has a
 * setter.
 */
package com.sollemex.engconver2;

import java.io.Serializable;

public class DialogueInfo implements Serializable
{
	String diaID;
	String diaNumber;
	String diaNameEng;
	String diaNameThai;
	String diaImgChr;
	boolean diaReading;
	
	public DialogueInfo(String diaID, String diaNumber, String diaNameEng, String diaNameThai, String diaImgChr, boolean diaReading) 
	{
		this.diaID = diaID;
		this.diaNumber = diaNumber;
		this.diaNameEng = diaNameEng;
		this.diaNameThai = diaNameThai;
		this.diaImgChr = diaImgChr;
		this.diaReading = diaReading;
	}
	
	/**
	 * diaImgChr has no setter here; it is set through the constructor.
	 */
	public String getDiaImgChr() 
	{
		return diaImgChr;
	}
	
	public String getDiaID() 
	{
		return diaID;
	}

	public void setDiaID(String diaID) 
	{
		this.diaID = diaID;
	}

	public String getDiaNumber() 
	{
		return diaNumber;
	}

	public void setDiaNumber(String diaNumber) 
	{
		this.diaNumber = diaNumber;
	}

	public String getDiaNameEng() 
	{
		return diaNameEng;
	}

	public void setDiaNameEng(String diaNameEng) 
	{
		this.diaNameEng = diaNameEng;
	}

	public String getDiaNameThai() 
	{
		return diaNameThai;
	}

	public void setDiaNameThai(String diaNameThai) 
	{
		this.diaNameThai = diaNameThai;
	}

	public boolean isDiaReading() 
	{
		return diaReading;
	}

	public void setDiaReading(boolean diaReading) 
	{
		this.diaReading = diaReading;
	}
}
