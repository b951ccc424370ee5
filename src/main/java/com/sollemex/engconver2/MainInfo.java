/*
 * Mutable holder for one chapter: its ID, name and image bitmap, plus three flags (read, loaded,
 * reading). MainAdapter reads the ID, name, image and loaded flag to draw each row.
 */
package com.sollemex.engconver2;

import android.graphics.Bitmap;

public class MainInfo
{
	String mainID;
	String mainName;
	Bitmap mainImg;
	boolean mainRead;
	boolean mainLoad;
	boolean mainReading;
	
	/**
	 * The constructor takes mainLoad before mainRead, the opposite of the field order, so callers
	 * must pass the loaded flag fourth.
	 */
	public MainInfo(String mainID, String mainName, Bitmap mainImg, boolean mainLoad, boolean mainRead ,boolean mainReading) 
	{
		this.mainID = mainID;
		this.mainName = mainName;
		this.mainImg = mainImg;
		this.mainRead = mainRead;
		this.mainLoad = mainLoad;
		this.mainReading = mainReading;
	}

	public String getMainID() 
	{
		return mainID;
	}

	public void setMainID(String mainID) 
	{
		this.mainID = mainID;
	}

	public String getMainName() 
	{
		return mainName;
	}

	public void setMainName(String mainName)
	{
		this.mainName = mainName;
	}

	public Bitmap getMainImg() 
	{
		return mainImg;
	}

	public void setMainImg(Bitmap mainImg) 
	{
		this.mainImg = mainImg;
	}

	public boolean isMainRead() 
	{
		return mainRead;
	}

	public void setMainRead(boolean mainRead) 
	{
		this.mainRead = mainRead;
	}

	public boolean isMainLoad() 
	{
		return mainLoad;
	}

	public void setMainLoad(boolean mainLoad)
	{
		this.mainLoad = mainLoad;
	}
	
	public boolean isMainReading() 
	{
		return mainReading;
	}

	public void setMainReading(boolean mainReading) 
	{
		this.mainReading = mainReading;
	}
}
