/*
 * Serializes alarm events, and separately a single local setting, into UTF-8 XML with Android's
 * XmlSerializer. Output goes straight into a caller-supplied stream, which is left open.
 */
package com.bradaTia.apptools;

import android.util.Xml;

import com.bradaTia.database.Eye0823MessageInfo;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class EventXmlWriter {

	public EventXmlWriter() {
	}

	/**
	 * Builds an Events root with one Event child per entry, each holding ID, AlarmId, Name, Type,
	 * Message, Time and New text elements in that order. An empty list gives a root with no
	 * children.
	 */
	public static boolean writeEventsXml(List<Eye0823MessageInfo> events, OutputStreamWriter outStream) throws IllegalArgumentException,
			IllegalStateException, IOException {
		boolean result = false;
		try {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(outStream);
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "Events");
			for (Eye0823MessageInfo info : events) {
				serializer.startTag(null, "Event");

				serializer.startTag("", "ID");
				// Concatenating with an empty string turns each value into text, so a null field
				// is written as the word null.
				serializer.text(info.getId() + "");
				serializer.endTag("", "ID");

				serializer.startTag("", "AlarmId");
				serializer.text(info.getmf0823alarmId() + "");
				serializer.endTag("", "AlarmId");

				serializer.startTag("", "Name");
				serializer.text(info.getmf0823name() + "");
				serializer.endTag("", "Name");

				serializer.startTag("", "Type");
				serializer.text(info.getmf0823type() + "");
				serializer.endTag("", "Type");

				serializer.startTag("", "Message");
				serializer.text(info.getmf0823message() + "");
				serializer.endTag("", "Message");

				serializer.startTag("", "Time");
				serializer.text(info.getmf0823time() + "");
				serializer.endTag("", "Time");

				serializer.startTag("", "New");
				serializer.text(info.isUnread() + "");
				serializer.endTag("", "New");
				serializer.endTag(null, "Event");
			}
			serializer.endTag(null, "Events");
			serializer.endDocument();
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Unlike writeEventsXml, this lets serializer exceptions propagate to the caller and returns
	 * nothing.
	 */
	public static void writeLocalConfigXml(int ptzStep, OutputStreamWriter outStream) throws IllegalArgumentException,
			IllegalStateException, IOException {
		XmlSerializer serilizer = Xml.newSerializer();
		serilizer.setOutput(outStream);
		serilizer.startDocument("UTF-8", true);
		serilizer.startTag(null, "LocalConfig");

		serilizer.startTag("", "ptzStep");
		serilizer.text(ptzStep + "");
		serilizer.endTag("", "ptzStep");

		serilizer.endTag(null, "LocalConfig");
		serilizer.endDocument();
	}

}
