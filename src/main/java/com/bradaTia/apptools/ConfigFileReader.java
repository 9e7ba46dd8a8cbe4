/*
 * Loads saved event records and the PTZ step from XML files by opening the file and passing the
 * stream to XmlConfigParser, which parses and closes it. A missing file is created empty, and the
 * fallback is returned: an empty list or a step of 5.
 */
package com.bradaTia.apptools;

import com.bradaTia.database.Eye0823MessageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 定义读取配置文件接口的类。
 * 
 */
public class ConfigFileReader {
	
	/**
	 * 加载消息列表
	 */
	public static List<Eye0823MessageInfo> loadEvents(String filePath)
	{
		try {
			File ff = new File(filePath);
			if(ff.exists())
			{
				FileInputStream fileInputStream = new FileInputStream(ff);
				return XmlConfigParser.parseEvents(fileInputStream);
			}
			else
			{
				// Nothing is parsed after creating the file. The empty list below is also what a
				// later call gets, since an empty file fails XML parsing inside parseEvents.
				ff.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ArrayList<Eye0823MessageInfo>();
	}
	
	/**
	 * 读取ptz步长的接口
	 */
	public static int loadPtzStep(String filePath)
	{
		try {
			final File fLocalXmlListFile = new File(filePath);
			if(!fLocalXmlListFile.exists())
			{
				fLocalXmlListFile.createNewFile();
				return 5;
			}
			FileInputStream fileInputStream = new FileInputStream(fLocalXmlListFile);
			return XmlConfigParser.parsePtzStep(fileInputStream);
		} catch (IOException e) {
		}
		return 5;
	}
}
