/*
 * Reads a string from the app manifest's meta-data and parses the two XML files used by
 * ConfigFileReader: a PTZ step and a list of event records. Both parsers build a DOM from the
 * stream, find named elements anywhere below the root and read each matching child's first text
 * node. Each closes the stream before returning. Parse errors are caught rather than thrown: the
 * step falls back to 5, and event fields fall back to empty, -1 or false.
 */
package com.bradaTia.apptools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bradaTia.database.Eye0823MessageInfo;

import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlConfigParser {
	/**
	 * 从Manifest中读取相关值
	 * @param con
	 */
	public static String readMetaDataString(Context con, String name)
	{
		String mi = null;
		// Null is returned when the context is null, the name is empty, the package or its
		// meta-data cannot be found, or the key is absent.
		if(con != null && !name.equals(""))
		{
			PackageManager pckManager = null;
			try
			{
				pckManager = con.getPackageManager();
				if(pckManager != null)
				{
					ApplicationInfo applicationInfo=pckManager.
							getApplicationInfo(con.getPackageName(), PackageManager.GET_META_DATA);
					if(applicationInfo != null)
					{
						Bundle metaData = applicationInfo.metaData;
						if(metaData != null)
						{
							// Bundle.getString gives null for a missing key or a non-string value,
							// such as a number declared in the manifest.
							mi = metaData.getString(name);
							return mi;
						}
					}
				}
			}
			catch(PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		return mi;
	}
	
	/**
	 * 解析Ptz步长，任何解析错误都返回默认值5
	 * @param inputStream
	 */
	public static int parsePtzStep(FileInputStream inputStream)
	{
		// Kept when no ptzStep element is found.
		int ptzLength = 5;
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbFactory.newDocumentBuilder();
			Document doc = db.parse(inputStream);
			Element eleConfiguration = doc.getDocumentElement(); 

			// getElementsByTagName searches all descendants, so LocalConfig may sit at any depth;
			// only its direct element children are checked for ptzStep.
			NodeList childLocalConfigs = eleConfiguration.getElementsByTagName("LocalConfig");
			for(int s = 0; s < childLocalConfigs.getLength(); s ++)
			{
				Element eleLocalConfig = (Element)childLocalConfigs.item(s);
				NodeList childModes = eleLocalConfig.getChildNodes();
				for(int i = 0; i < childModes.getLength(); i ++)
				{
					Node node = childModes.item(i);
					if(node.getNodeType() == Node.ELEMENT_NODE)
					{
						Element uiTemp = (Element)node;
						if("ptzStep".equals(uiTemp.getNodeName()))
						{
							try
							{
								// When several ptzStep elements exist, the last one read wins. For
								// example, <LocalConfig><ptzStep>8</ptzStep></LocalConfig> yields
								// 8. An empty element has no first child and falls to the catch.
								// parseInt accepts any int, including 0 or negatives.
								ptzLength = Integer.parseInt(uiTemp.getFirstChild().getNodeValue());
							}catch(Exception e)
							{
								// This early return, like the outer catch, still passes through
								// the finally block below, which closes the stream.
								return 5;
							}
						}
					}
				}
			}
			inputStream.close();
		} catch (Exception e) {
			return 5;
		} finally {
			try { inputStream.close(); } catch (Exception e) { }
		}
		return ptzLength;
	}
	
	/*解析消息列表*/
	public static ArrayList<Eye0823MessageInfo> parseEvents(FileInputStream inputStream)
	{
		// Returned on any error as well, so the caller gets an empty or partial list but not null.
		ArrayList<Eye0823MessageInfo> messageInfos = new ArrayList<Eye0823MessageInfo>();
		/* 解析系统配置文件(xml)得到RootElement */
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbFactory.newDocumentBuilder();
			Document doc = db.parse(inputStream);
			Element eleConfiguration = doc.getDocumentElement();
			
			// Each Event element anywhere below the root yields one record, in document order.
			NodeList nodes = eleConfiguration.getElementsByTagName("Event");
			for(int i = 0; i < nodes.getLength(); i ++)
			{
				// A fresh record per Event; fields whose child element is absent are not set here.
				Eye0823MessageInfo info = new Eye0823MessageInfo();
				Element element = (Element)nodes.item(i);
				NodeList childEvents = element.getChildNodes();
				for(int j = 0; j < childEvents.getLength(); j ++)
				{
					Node node = childEvents.item(j);
					if(node.getNodeType() == Node.ELEMENT_NODE)
					{
						Element uiTemp = (Element)node;
						// Child names are matched exactly and case-sensitively. Other names are
						// ignored, and a repeated name overwrites the earlier value.
						if("Name".equals(uiTemp.getNodeName()))
						{
							try
							{
								String str = uiTemp.getFirstChild().getNodeValue();
								info.setmf0823name(str);
							}catch(Exception e)
							{
								info.setmf0823name("");
							}
						}
						else if("Type".equals(uiTemp.getNodeName()))
						{
							try
							{
								String str = uiTemp.getFirstChild().getNodeValue();
								// Non-numeric or empty Type text becomes -1.
								info.setmf0823type(Integer.parseInt(str));
							}catch(Exception e)
							{
								info.setmf0823type(-1);
							}
						}
						else if("Message".equals(uiTemp.getNodeName()))
						{
							try
							{
								String str = uiTemp.getFirstChild().getNodeValue();
								info.setmf0823message(str);
							}catch(Exception e)
							{
								info.setmf0823message("");
							}
						}
						else if("Time".equals(uiTemp.getNodeName()))
						{
							try
							{
								String str = uiTemp.getFirstChild().getNodeValue();
								info.setmf0823time(str);
							}catch(Exception e)
							{
								info.setmf0823time("");
							}
						}
						else if("ID".equals(uiTemp.getNodeName()))
						{
							try
							{
								String str = uiTemp.getFirstChild().getNodeValue();
								info.setId(str);
							}catch(Exception e)
							{
								info.setId("");
							}
						}
						else if("AlarmId".equals(uiTemp.getNodeName()))
						{
							try
							{
								String alarmId = uiTemp.getFirstChild().getNodeValue();
								info.setmf0823alarmId(alarmId);
							}catch(Exception e)
							{
								info.setmf0823alarmId("");
							}
						}
						else if("New".equals(uiTemp.getNodeName()))
						{
							try
							{
								String isNew = uiTemp.getFirstChild().getNodeValue();
								// parseBoolean gives true only for the text true in any letter
								// case; anything else, including an empty element, sets unread to
								// false.
								info.setUnread(Boolean.parseBoolean(isNew));
							}catch(Exception e)
							{
								info.setUnread(false);
							}
						}
					}
				}
				// Added even when none of its children were recognised.
				messageInfos.add(info);
			}
			inputStream.close();
		} catch (Exception e) {
			// Events parsed before an error are kept, so the list may be partial. The stream is
			// closed in every case.
			e.printStackTrace();
		} finally {
			try { inputStream.close(); } catch (Exception e) { }
		}
		
		return messageInfos;
	}
}
