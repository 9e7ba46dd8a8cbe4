package stubs.camera;

import com.Player.Source.Date_Time;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

/**
 * Part of the stand-in camera (see Cameras): one recording on a device's storage, a file
 * records/&lt;umid&gt;/&lt;yyyyMMdd-HHmmss&gt;_ch&lt;channel&gt;_&lt;type&gt;.h264 (or .jpg for a picture)
 * under the stubs data directory. Start, channel and type come from the name, the end from the
 * number of frames (a picture takes no time), the size and bytes from the file. Times are the
 * device's local time.
 */
final class Recording {
    /** Record types by name; the type code is the bit 1 &lt;&lt; index, as the record search's event types take it. */
    static final String[] TYPES = {"motion", "alarm", "sensor", "manual", "timer"};
    static final int ALARM = 2, MOTION = 1;
    private static final DateTimeFormatter NAME_TIME = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");

    final File file;
    final String name;
    final int channel, type;
    final boolean picture;
    final LocalDateTime start, end;

    Recording(File file) {
        this.file = file;
        name = file.getName();
        String[] parts = name.substring(0, name.lastIndexOf('.')).split("_");
        start = LocalDateTime.parse(parts[0], NAME_TIME);
        channel = Integer.parseInt(parts[1].substring(2));
        type = 1 << Arrays.asList(TYPES).indexOf(parts[2]);
        picture = name.endsWith(".jpg");
        end = picture ? start : start.plusNanos(H264Stream.of(file).durationMs() * 1_000_000L);
    }

    H264Stream stream() {
        return H264Stream.of(file);
    }

    int size() {
        return (int) file.length();
    }

    boolean overlaps(LocalDateTime from, LocalDateTime to) {
        return !end.isBefore(from) && !start.isAfter(to);
    }

    TVideoFile fill(TVideoFile f) {
        f.Channel = channel;
        f.FileName = name;
        f.nFileSize = size();
        f.nFileType = type;
        f.iAlarmEvent = type == ALARM || type == MOTION ? type : 0;
        f.iCreateMode = 0;
        f.syear = (short) start.getYear();
        f.smonth = (short) start.getMonthValue();
        f.sday = (byte) start.getDayOfMonth();
        f.shour = (byte) start.getHour();
        f.sminute = (byte) start.getMinute();
        f.ssecond = (byte) start.getSecond();
        // The end is rounded up to the second the last frame still shows.
        LocalDateTime e = end.getNano() > 0 ? end.withNano(0).plusSeconds(1) : end;
        f.eyear = (short) e.getYear();
        f.emonth = (short) e.getMonthValue();
        f.eday = (byte) e.getDayOfMonth();
        f.ehour = (byte) e.getHour();
        f.eminute = (byte) e.getMinute();
        f.esecond = (byte) e.getSecond();
        return f;
    }

    static LocalDateTime time(Date_Time t) {
        return LocalDateTime.of(t.year, t.month, t.day, t.hour, t.minute, t.second);
    }

    static LocalDateTime time(TDateTime t) {
        return LocalDateTime.of(t.iYear, t.iMonth, t.iDay, t.iHour, t.iMinute, t.iSecond);
    }

    static TDateTime fill(TDateTime t, LocalDateTime time) {
        t.iYear = time.getYear();
        t.iMonth = time.getMonthValue();
        t.iDay = time.getDayOfMonth();
        t.iHour = time.getHour();
        t.iMinute = time.getMinute();
        t.iSecond = time.getSecond();
        return t;
    }
}
