/*
 * Formats java.util.logging records into one line per record, driven by a pattern string of
 * literal text and %-directives. setFormat parses the pattern once into an ordered list of
 * TypeFormatter pieces. Each piece is either a literal run or one field, such as a date part, the
 * level, the thread id, the logger name or the message. format sets the shared date field from the
 * record's millis and lets each piece append to one StringBuilder in order, then adds a newline
 * and any stack trace. The date pieces read that shared field, so they give correct output only
 * inside format.
 */
package eu.elnovel.gaia.log.java;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Formatter which implements debug format.
 *
 */
public class DebugFormatter extends Formatter {

    /**
     * Reused for every record and reset by format before the pieces run. The inner date formatters
     * read this field instead of the record, which is why format is synchronized.
     */
    private Date date;
    private String format;
    /**
     * Pieces in pattern order, rebuilt from scratch on each setFormat call.
     */
    private List<TypeFormatter> formatters;

    public DebugFormatter() {
       // Default pattern traced: '%D.%M.%Y' gives zero-padded day, month and four-digit year;
       // '%5L' pads or cuts the level to five chars; '%-45C' pads the logger name to 45 chars or
       // keeps its last 45.
       setFormat("%D.%M.%Y %h:%m:%s.%u [%5L] %T %-45C | %G");
    }

    public String getFormat() {
       return format;
    }

    /**
     * Parses with a two-state scan. Outside a directive, characters gather into the current Text
     * piece; '%' switches to directive mode and resets width, minus flag and the text piece, so
     * the next literal run starts a new Text. Inside a directive, '+' is skipped, '-' sets minus,
     * digits build the width, and a letter adds the matching piece and leaves directive mode. Any
     * other char, including a second '%', throws; a '%' at the very end adds nothing.
     */
    public void setFormat(String format) {
       this.format = format;

       formatters = new ArrayList<>();
       boolean instruction = false;
       boolean minus = false;
       char c;
       int size = 0;
       Text textFormatter = null;

       for (int i = 0; i < format.length(); i++) {
           c = format.charAt(i);

           if (instruction) {
               if (c == '+') {
                   continue;
               } else if (c == '-') {
                   minus = true;
               } else if (c >= '0' && c <= '9') {
                   // Width builds in decimal: '4' then '5' gives 0*10+4 = 4, then 4*10+5 = 45.
                   size = size * 10 + (c - '0');
               } else if (c == 'Y') {
                   formatters.add(new Year(size, minus));
                   instruction = false;
               } else if (c == 'M') {
                   formatters.add(new Month(size, minus));
                   instruction = false;
               } else if (c == 'D') {
                   formatters.add(new Day(size, minus));
                   instruction = false;
               } else if (c == 'h') {
                   formatters.add(new Hour(size, minus));
                   instruction = false;
               } else if (c == 'm') {
                   formatters.add(new Minute(size, minus));
                   instruction = false;
               } else if (c == 's') {
                   formatters.add(new Second(size, minus));
                   instruction = false;
               } else if (c == 'u') {
                   formatters.add(new Millis(size, minus));
                   instruction = false;
               } else if (c == 't') {
                   formatters.add(new Time(size, minus));
                   instruction = false;
               } else if (c == 'L') {
                   formatters.add(new LevelFormatter(size, minus));
                   instruction = false;
               } else if (c == 'T') {
                   formatters.add(new ThreadFormatter(size, minus));
                   instruction = false;
               } else if (c == 'C') {
                   formatters.add(new FullClassName(size, minus));
                   instruction = false;
               } else if (c == 'c') {
                   formatters.add(new ShortClassName(size, minus));
                   instruction = false;
               } else if (c == 'G') {
                   formatters.add(new Message(size, minus));
                   instruction = false;
               } else {
                   throw new RuntimeException("Invalid format " + format);
               }
           } else {
               if (c == '%') {
                   instruction = true;
                   size = 0;
                   minus = false;
                   textFormatter = null;
               } else {
                   // Consecutive literal characters share one Text piece, so ' | ' between %C and
                   // %G becomes a single piece.
                   if (textFormatter == null) {
                       textFormatter = new Text();
                       formatters.add(textFormatter);
                   }

                   textFormatter.append(c);
               }
           }
       }
    }

    @Override
    public synchronized String format(LogRecord record) {
        StringBuilder sb = new StringBuilder();
        // Created on the first record, then only reset for later ones.
        if (date == null) {
            date = new Date();
        }

        // Must run before the loop, because every date piece reads this field.
        date.setTime(record.getMillis());

        for (TypeFormatter formatter : formatters) {
            formatter.format(record, sb);
        }

        // The record line ends here; a stack trace, if any, follows on the next lines.
        sb.append("\n");

        if (record.getThrown() != null) {
            // The trace is captured through a PrintWriter over a StringWriter. Any failure while
            // doing so is swallowed, and the record is returned without the trace.
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                record.getThrown().printStackTrace(pw);
                pw.close();
                sb.append(sw.toString());
            } catch (Exception ex) {
            }
        }

        return sb.toString();
    }

    /**
     * Abstract formatter of specific type.
     */
    private abstract class TypeFormatter {

        /**
         * Width from the pattern; 0 means no padding or cutting. Date pieces replace 0 with their
         * own default.
         */
        private int size;
        /**
         * Set by '-' in the pattern. Only the string form reads it, to choose which end of a long
         * value is cut.
         */
        private boolean minus;

        public TypeFormatter(int size, boolean minus) {
            setSize(size);
            setMinus(minus);
        }

        protected int getSize() {
            return size;
        }

        protected void setSize(int size) {
            this.size = size;
        }

        protected boolean isMinus() {
            return minus;
        }

        protected void setMinus(boolean minus) {
            this.minus = minus;
        }

        /**
         * Format given log record.
         * @param record Log record.
         * @param sb String builder.
         */
        public abstract void format(LogRecord record, StringBuilder sb);

        /**
         * Append value of specified <code>long</code> number.
         */
        protected void format(long value, StringBuilder sb) {
            // Left-pads with zeros up to size and never cuts: with size 3, 7 becomes '007' and
            // 1234 stays '1234'.
            String s = Long.toString(value);

            if (size > 0) {
                int fill = size - s.length();
                while (fill > 0) {
                    sb.append("0");
                    fill--;
                }
            }

            sb.append(s);
        }

        /**
         * Append value of specified <code>String</code> value.
         */
        protected void format(String value, StringBuilder sb) {
            // Size 0 appends the value unchanged.
            if (size == 0) {
                sb.append(value);
            } else {
                // Shorter values get trailing spaces: 'INFO' with size 5 becomes 'INFO '.
                int fill = size - value.length();

                if (fill >= 0) {
                    sb.append(value);
                    while (fill > 0) {
                        sb.append(" ");
                        fill--;
                    }
                } else {
                    // Longer values are cut to size. Without minus the start is kept ('WARNING'
                    // with size 5 gives 'WARNI'); with minus the leading 'over' chars are dropped,
                    // keeping the end.
                    int over = -fill;

                    String s = null;

                    if (minus) {
                        s = value.substring(over);
                    } else {
                        s = value.substring(0, size);
                    }

                    sb.append(s);
                }
            }
        }
    }

    /**
     * %Y - year
     */
    private class Year extends TypeFormatter {

        public Year(int size, boolean minus) {
            super(size, minus);

            // Default width 4 zero-pads the year, which Date stores minus 1900.
            if (size == 0) {
                setSize(4);
            }
        }

        @Override
        public void format(LogRecord record, StringBuilder sb) {
            // Date's getters read the time in the default time zone.
            int year = date.getYear() + 1900;
            format(year, sb);
        }
    }

    /**
     * %M - month
     */
    private class Month extends TypeFormatter {

        public Month(int size, boolean minus) {
            super(size, minus);

            if (size == 0) {
                setSize(2);
            }
        }

        @Override
        public void format(LogRecord record, StringBuilder sb) {
            // Date months count from 0, so 1 is added.
            int month = date.getMonth() + 1;
            format(month, sb);
        }
    }

    /**
     * %D - day
     */
    private class Day extends TypeFormatter {

        public Day(int size, boolean minus) {
            super(size, minus);

            if (size == 0) {
                setSize(2);
            }
        }

        @Override
        public void format(LogRecord record, StringBuilder sb) {
            int day = date.getDate();
            format(day, sb);
        }
    }

    /**
     * %h - hour
     */
    private class Hour extends TypeFormatter {

        public Hour(int size, boolean minus) {
            super(size, minus);

            if (size == 0) {
                setSize(2);
            }
        }

        @Override
        public void format(LogRecord record, StringBuilder sb) {
            int hour = date.getHours();
            format(hour, sb);
        }
    }

    /**
     * %m - minute
     */
    private class Minute extends TypeFormatter {

        public Minute(int size, boolean minus) {
            super(size, minus);

            if (size == 0) {
                setSize(2);
            }
        }

        @Override
        public void format(LogRecord record, StringBuilder sb) {
            int minute = date.getMinutes();
            format(minute, sb);
        }
    }

    /**
     * %s - seconds
     */
    private class Second extends TypeFormatter {

        public Second(int size, boolean minus) {
            super(size, minus);

            if (size == 0) {
                setSize(2);
            }
        }

        @Override
        public void format(LogRecord record, StringBuilder sb) {
            int second = date.getSeconds();
            format(second, sb);
        }
    }

    /**
     * %u - millis
     */
    private class Millis extends TypeFormatter {

        public Millis(int size, boolean minus) {
            super(size, minus);
            if (size == 0) {
                setSize(3);
            }
        }

        @Override
        public void format(LogRecord record, StringBuilder sb) {
            // Millisecond part of the timestamp: 1234567 ms gives 567, printed as three digits by
            // the default width.
            long millis = date.getTime();
            millis %= 1000;
            format(millis, sb);
        }
    }

    /**
     * %t - time in millis
     */
    private class Time extends TypeFormatter {

        /**
         * No default width, so the raw epoch millis are printed unpadded unless the pattern gives
         * a width.
         */
        public Time(int size, boolean minus) {
            super(size, minus);
        }

        @Override
        public void format(LogRecord record, StringBuilder sb) {
            long time = date.getTime();
            format(time, sb);
        }
    }

    /**
     * %L - log level
     */
    private class LevelFormatter extends TypeFormatter {

        public LevelFormatter(int size, boolean minus) {
            super(size, minus);
        }

        @Override
        public void format(LogRecord record, StringBuilder sb) {
            Level level = record.getLevel();
            format(level.toString(), sb);
        }
    }

    /**
     * %T - thread
     */
    private class ThreadFormatter extends TypeFormatter {

        public ThreadFormatter(int size, boolean minus) {
            super(size, minus);
        }

        @Override
        public void format(LogRecord record, StringBuilder sb) {
            int threadId = record.getThreadID();
            // Uses the record's numeric thread id, not a thread name: id 12 gives 'Thread_12',
            // then the string padding and cutting rules apply.
            format("Thread_" + threadId, sb);
        }
    }

    /**
     * %C - full class name
     */
    private class FullClassName extends TypeFormatter {

        public FullClassName(int size, boolean minus) {
            super(size, minus);
        }

        @Override
        public void format(LogRecord record, StringBuilder sb) {
            // Prints the logger name as given, whether or not it is a class name.
            String name = record.getLoggerName();
            format(name, sb);
        }
    }

    /**
     * %c - short class name
     */
    private class ShortClassName extends TypeFormatter {

        public ShortClassName(int size, boolean minus) {
            super(size, minus);
        }

        @Override
        public void format(LogRecord record, StringBuilder sb) {
            String name = record.getLoggerName();
            // Keeps only what follows the last dot, so 'a.b.Foo' gives 'Foo'. A name with no dot,
            // or whose only dot is at index 0, is kept whole.
            int dot = name.lastIndexOf('.');

            if (dot > 0) {
                name = name.substring(dot + 1);
            }

            format(name, sb);
        }
    }

    /**
     * %G - Message
     */
    private class Message extends TypeFormatter {

        public Message(int size, boolean minus) {
            super(size, minus);
        }

        @Override
        public void format(LogRecord record, StringBuilder sb) {
            // Uses the raw message; record parameters are not substituted here.
            String message = record.getMessage();
            format(message, sb);
        }
    }

    /**
     * Plain text formatter.
     */
    private class Text extends TypeFormatter {

        /**
         * Collects literal characters during setFormat. This field shadows the builder passed to
         * format.
         */
        private StringBuilder sb;
        private String text;

        public Text() {
            super(0, false);
            sb = new StringBuilder();
        }

        public void append(char c) {
            sb.append(c);
        }

        /**
         * Builds and caches the string on first use, so all appends must come first; setFormat
         * completes them before any record is formatted.
         */
        public String getText() {
            if (text == null) {
                text = sb.toString();
            }

            return text;
        }

        @Override
        public void format(LogRecord record, StringBuilder sb) {
            // Width is 0, so the text is appended as is.
            format(getText(), sb);
        }
    }
}
