/*
 * Reads a config file into a string and pulls settings out of its XML into public string fields.
 * parseXml walks pull-parser events and hands each start tag to parseItem. parseItem copies known
 * attributes of any Item element into the matching fields, so a later Item overwrites earlier
 * values one attribute at a time. Fields keep their empty or false defaults when an attribute is
 * absent. currentTag is set on each start tag and cleared on text events, but no field is filled
 * from element text.
 */
package com.bradaTia.database;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;

public class DevConfigParser {
	public String server = "";
	public String port   = "";
	public String username = "";
	public String password = "";
	public String domain   = "";
	public String devUuid    = "";
	public String information = "";
	public boolean remember   = false;

	private String currentTag = null;

	public void onText(XmlPullParser parser) {
		currentTag = null;
	}

	public void onEndTag(XmlPullParser parser) {
	}

	/**
	 * Reads the whole file as UTF-8, with the size taken from available(). It returns null on any
	 * error, and in that case the stream is closed too.
	 */
	public String readFile(String fileName) throws IOException {
		String res=null;
		InputStream in = null;
		try
		{
			File   file = new File (fileName);
			in = new FileInputStream(file);
			int length=in.available();
			byte [] buffer=new byte[length];
			in.read(buffer);
			res=new String(buffer,"UTF-8");
			in.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if (in != null) {
				try { in.close(); } catch (IOException ignored) { }
			}
		}

		return res;
	}

	public void parseXml(String configXml) {
		// getBytes here uses the platform default charset, and the reader below decodes with the
		// default charset as well.
		ByteArrayInputStream is = new ByteArrayInputStream(configXml.getBytes());

		try {
			InputStreamReader reader = new InputStreamReader(is);
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(reader);
			boolean isEnd = false;
			// Loops until END_DOCUMENT. A parse error leaves the loop through the empty catch and
			// keeps whatever fields were already set.
			while (!isEnd) {
				int eventType = pullParser.next();
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						parseItem(pullParser); // 解析节点的属性
						break;
					case XmlPullParser.TEXT:
						onText(pullParser);
						break;
					case XmlPullParser.END_DOCUMENT:
						isEnd = true;
						break;
				}
			}
		}
		catch (Exception e) {}
	}

	// 解析节点的属性
	public void parseItem(XmlPullParser pullParser) throws Exception {
		currentTag = pullParser.getName();

		// Only elements named Item are read; any other start tag just updates currentTag.
		if (currentTag.equals("Item")) {
			int count = pullParser.getAttributeCount();

			for (int i = 0; i < count; i++) {
				String attrName = pullParser.getAttributeName(i);

				if (attrName.equals("server")) {
					server = pullParser.getAttributeValue(i);
				} else if (attrName.equals("port")) {
					port = pullParser.getAttributeValue(i);
				} else if (attrName.equals("username")) {
					username = pullParser.getAttributeValue(i);
				} else if (attrName.equals("password")) {
					password = pullParser.getAttributeValue(i);
				} else if (attrName.equals("domain")) {
					domain = pullParser.getAttributeValue(i);
				} else if (attrName.equals("devUUID")) {
					devUuid = pullParser.getAttributeValue(i);
				} else if (attrName.equals("information")) {
					information = pullParser.getAttributeValue(i);
				}else if (attrName.equals("remember")) {
					// Case is ignored, so remember="TRUE" gives true, while any other text, such
					// as remember="yes", gives false.
					String strRem =pullParser.getAttributeValue(i);
					if(strRem.equalsIgnoreCase("true"))
						remember=true;
					else
						remember=false;
				}
			}
		}
	}
}
