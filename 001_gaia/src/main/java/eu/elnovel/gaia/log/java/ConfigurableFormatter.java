/*
 * Turns java.util.logging records into text lines according to a pattern string. setFormat parses
 * the pattern once into an ordered list of small pieces, one per '%' directive plus one Text for
 * each run of literal characters. format then walks that list for every record, and each piece
 * appends to a shared StringBuilder. The date and time pieces all read one Date field that format
 * resets to the record's timestamp before the walk, so they may only run inside format. A newline
 * and any attached stack trace end each entry.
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
 * Gaia: Configurable Java Logging Formatter
 * 
 */
public class ConfigurableFormatter extends Formatter
{

    /**
     * Pattern as last passed to setFormat; the parsed form used for output lives in formatters.
     */
    private String format;

    /**
     * Created lazily and reused for every record, mutated by format; the date and time pieces read
     * it, so access stays under the synchronized format method.
     */
    private Date date;

    /**
     * Parsed pattern pieces in output order, rebuilt from scratch by every setFormat call.
     */
    private List<TypeFormatter> formatters;

    public ConfigurableFormatter()
    {
        // Default pattern: day, month, year, hour, minute, second and milliseconds with their
        // default zero-padded widths, the level padded or cut to 5 chars, the thread, the logger
        // name held to 45 chars keeping its tail, then the message, with the literal text between
        // them copied as-is.
        setFormat("%D.%M.%Y %h:%m:%s.%u [%5L] %T %-45C | %G");
    }

    public String getFormat()
    {
        return format;
    }

    /**
     * Parses with a small state machine: outside a directive, characters go into the current Text
     * piece; '%' enters directive mode, where '+' is skipped, '-' sets minus, digits build the
     * width, and one of Y M D h m s u t L T P C c G emits a piece and leaves directive mode. Any
     * other character, a second '%' included, throws, so a literal percent sign cannot be printed.
     */
    public void setFormat(String format)
    {
        this.format = format;
        this.formatters = new ArrayList<TypeFormatter>();
        // True between a '%' and its closing letter; minus and size collect the modifiers seen so
        // far for that directive.
        boolean instruction = false;
        boolean minus = false;
        int size = 0;
        Text textFormatter = null;
        // A pattern that ends inside a directive, such as 'abc%-5', leaves the loop still in
        // directive mode, and the unfinished directive is dropped without error.
        for (int i = 0; i < format.length(); i++)
        {
            char c = format.charAt(i);
            if (instruction == true)
            {
                if (c == '+')
                {
                    // '+' is ignored
                }
                else if (c == '-')
                {
                    minus = true;
                }
                else if (c >= '0' && c <= '9')
                {
                    // Digits accumulate left to right in decimal, so '%-45C' gives size 4, then
                    // 45.
                    size = (size * 10) + (c - '0');
                }
                else if (c == 'Y')
                {
                    formatters.add(new Year(size, minus));
                    instruction = false;
                }
                else if (c == 'M')
                {
                    formatters.add(new Month(size, minus));
                    instruction = false;
                }
                else if (c == 'D')
                {
                    formatters.add(new Day(size, minus));
                    instruction = false;
                }
                else if (c == 'h')
                {
                    formatters.add(new Hour(size, minus));
                    instruction = false;
                }
                else if (c == 'm')
                {
                    formatters.add(new Minute(size, minus));
                    instruction = false;
                }
                else if (c == 's')
                {
                    formatters.add(new Second(size, minus));
                    instruction = false;
                }
                else if (c == 'u')
                {
                    formatters.add(new Millis(size, minus));
                    instruction = false;
                }
                else if (c == 't')
                {
                    formatters.add(new Time(size, minus));
                    instruction = false;
                }
                else if (c == 'L')
                {
                    formatters.add(new LevelFormatter(size, minus));
                    instruction = false;
                }
                else if (c == 'T')
                {
                    formatters.add(new ThreadFormatter(size, minus));
                    instruction = false;
                }
                else if (c == 'P')
                {
                    formatters.add(new ParameterFormatter(size, minus));
                    instruction = false;
                }
                else if (c == 'C')
                {
                    formatters.add(new FullClassName(size, minus));
                    instruction = false;
                }
                else if (c == 'c')
                {
                    formatters.add(new ShortClassName(size, minus));
                    instruction = false;
                }
                else if (c == 'G')
                {
                    formatters.add(new Message(size, minus));
                    instruction = false;
                }
                else
                {
                    // An unrecognized character after '%' rejects the whole pattern.
                    throw new RuntimeException("Invalid format " + format);
                }
            }
            else
            {
                if (c == '%')
                {
                    instruction = true;
                    minus = false;
                    size = 0;
                    // Dropping the current Text makes literal text after this directive start a
                    // new piece, which keeps the pieces in pattern order.
                    textFormatter = null;
                }
                else
                {
                    // Consecutive literal characters share one Text, so ' | ' in the default
                    // pattern becomes a single piece.
                    if (textFormatter == null)
                    {
                        textFormatter = new Text();
                        formatters.add(textFormatter);
                    }
                    textFormatter.append(c);
                }
            }
        }
    }

    /**
     * Synchronized because the shared date field is set here and then read by the pieces; without
     * it two threads could interleave and stamp one record with the other's time.
     */
    @Override
    public synchronized String format(LogRecord record)
    {
        StringBuilder sb = new StringBuilder();
        if (date == null)
        {
            date = new Date();
        }
        // Every date and time piece reads this value, so it must be set before the loop runs.
        date.setTime(record.getMillis());
        for (TypeFormatter formatter : formatters)
        {
            formatter.format(record, sb);
        }
        // The newline follows the pattern output and comes before any stack trace, so a trace
        // starts on its own line.
        sb.append("\n");
        if (record.getThrown() != null)
        {
            // Any failure while rendering the stack trace is swallowed, so the formatted line is
            // still returned.
            try
            {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                record.getThrown().printStackTrace(pw);
                pw.close();
                sb.append(sw.toString());
            }
            catch (Exception ex)
            {
                // ignore
            }
        }
        return sb.toString();
    }

    /**
     * Base of every pattern piece. It is an inner, non-static class so the date pieces can read
     * the enclosing formatter's date field. A size of 0 means no width was given; minus only
     * matters when a string is longer than size.
     */
    private abstract class TypeFormatter
    {

        private int size;

        private boolean minus;

        public TypeFormatter(int size, boolean minus)
        {
            setSize(size);
            setMinus(minus);
        }

        protected int getSize()
        {
            return size;
        }

        protected void setSize(int size)
        {
            this.size = size;
        }

        protected boolean isMinus()
        {
            return minus;
        }

        protected void setMinus(boolean minus)
        {
            this.minus = minus;
        }

        public abstract void format(LogRecord record, StringBuilder sb);

        /**
         * Numbers are zero-padded on the left up to size and never cut: with size 3, 7 becomes
         * '007' and 1234 stays '1234'. The minus flag plays no part here.
         */
        protected void format(long value, StringBuilder sb)
        {
            String s = Long.toString(value);
            if (size > 0)
            {
                for (int fill = size - s.length(); fill > 0; fill--)
                {
                    sb.append("0");
                }
            }
            sb.append(s);
        }

        /**
         * Strings are left-aligned: shorter values get trailing spaces, and longer ones are cut to
         * exactly size characters, keeping the start by default or the end when minus is set. With
         * size 5, 'INFO' becomes 'INFO ' and 'WARNING' becomes 'WARNI'; with '%-5L', 'WARNING'
         * becomes 'RNING'.
         */
        protected void format(String value, StringBuilder sb)
        {
            if (size == 0)
            {
                sb.append(value);
            }
            else
            {
                int fill = size - value.length();
                if (fill >= 0)
                {
                    sb.append(value);
                    for (; fill > 0; fill--)
                    {
                        sb.append(" ");
                    }
                }
                else
                {
                    int over = -fill;
                    String s = null;
                    if (minus == true)
                    {
                        s = value.substring(over);
                    }
                    else
                    {
                        s = value.substring(0, size);
                    }
                    sb.append(s);
                }
            }
        }

    }

    private class Year extends TypeFormatter
    {

        /**
         * Without a width the year is padded to 4 digits; an explicit zero width also lands here,
         * since zero counts as unset.
         */
        public Year(int size, boolean minus)
        {
            super(size, minus);
            if (size == 0)
            {
                setSize(4);
            }
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            // Date.getYear counts from 1900, hence the offset.
            int year = date.getYear() + 1900;
            format(year, sb);
        }

    }

    private class Month extends TypeFormatter
    {

        public Month(int size, boolean minus)
        {
            super(size, minus);
            if (size == 0)
            {
                setSize(2);
            }
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            // Date.getMonth is zero-based, January being 0, so one is added.
            int month = date.getMonth() + 1;
            format(month, sb);
        }

    }

    private class Day extends TypeFormatter
    {

        public Day(int size, boolean minus)
        {
            super(size, minus);
            if (size == 0)
            {
                setSize(2);
            }
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            // getDate is the day of the month, 1 to 31, not the weekday that getDay would give.
            int day = date.getDate();
            format(day, sb);
        }

    }

    private class Hour extends TypeFormatter
    {

        public Hour(int size, boolean minus)
        {
            super(size, minus);
            if (size == 0)
            {
                setSize(2);
            }
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            // Date's deprecated field getters read the time in the JVM's default time zone, so
            // this hour is local time.
            int hour = date.getHours();
            format(hour, sb);
        }

    }

    private class Minute extends TypeFormatter
    {

        public Minute(int size, boolean minus)
        {
            super(size, minus);
            if (size == 0)
            {
                setSize(2);
            }
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            int minute = date.getMinutes();
            format(minute, sb);
        }

    }

    private class Second extends TypeFormatter
    {

        public Second(int size, boolean minus)
        {
            super(size, minus);
            if (size == 0)
            {
                setSize(2);
            }
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            int second = date.getSeconds();
            format(second, sb);
        }

    }

    private class Millis extends TypeFormatter
    {

        public Millis(int size, boolean minus)
        {
            super(size, minus);
            if (size == 0)
            {
                setSize(3);
            }
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            long millis = date.getTime();
            // Keeps only the millisecond part of the timestamp: 1234567 ms gives 567, printed with
            // default width 3.
            millis = millis % 1000;
            format(millis, sb);
        }

    }

    private class Time extends TypeFormatter
    {

        /**
         * No default width is set, so the raw epoch milliseconds print unpadded.
         */
        public Time(int size, boolean minus)
        {
            super(size, minus);
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            long time = date.getTime();
            format(time, sb);
        }

    }

    private class LevelFormatter extends TypeFormatter
    {

        public LevelFormatter(int size, boolean minus)
        {
            super(size, minus);
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            Level level = record.getLevel();
            format(level.toString(), sb);
        }

    }

    private class ThreadFormatter extends TypeFormatter
    {

        public ThreadFormatter(int size, boolean minus)
        {
            super(size, minus);
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            int threadId = record.getThreadID();
            // Prints the record's numeric thread ID, for example 'Thread 12', which a width pads
            // or cuts like any other string.
            format("Thread " + threadId, sb);
        }

    }

    private class ParameterFormatter extends TypeFormatter
    {

        public ParameterFormatter(int size, boolean minus)
        {
            super(size, minus);
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            // Prints the record's first parameter, which JavaLog fills with the thread-bound
            // identifier or the thread name; a single space is printed when there are no
            // parameters or the first one is null.
            String par = " ";
            Object[] parameters = record.getParameters();
            if (parameters != null && parameters.length > 0)
            {
                Object obj = parameters[0];
                if (obj != null)
                {
                    if (obj instanceof String)
                    {
                        par = (String)obj;
                    }
                    else
                    {
                        par = obj.toString();
                    }
                }
            }
            format(par, sb);
        }

    }

    private class FullClassName extends TypeFormatter
    {

        public FullClassName(int size, boolean minus)
        {
            super(size, minus);
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            // JavaLog sets this logger name explicitly on every record it builds.
            String name = record.getLoggerName();
            format(name, sb);
        }

    }

    private class ShortClassName extends TypeFormatter
    {

        public ShortClassName(int size, boolean minus)
        {
            super(size, minus);
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            String name = record.getLoggerName();
            // Keeps the text after the last dot, so 'a.b.Foo' becomes 'Foo'; a name with no dot,
            // or whose only dot is at index 0, stays whole.
            int dot = name.lastIndexOf('.');
            if (dot > 0)
            {
                name = name.substring(dot + 1);
            }
            format(name, sb);
        }

    }

    private class Message extends TypeFormatter
    {

        public Message(int size, boolean minus)
        {
            super(size, minus);
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            // The raw message is used; unlike Formatter.formatMessage, no localization or {0}
            // parameter substitution is done.
            String message = record.getMessage();
            format(message, sb);
        }

    }

    /**
     * Holds one run of literal pattern characters; its width is 0, so the text is copied
     * unchanged.
     */
    private class Text extends TypeFormatter
    {

        private StringBuilder sb = new StringBuilder();

        private String text;

        public Text()
        {
            super(0, false);
        }

        public void append(char c)
        {
            sb.append(c);
        }

        /**
         * The string is built once and then cached; setFormat does all appending before any
         * formatting, so the cache never misses later characters.
         */
        public String getText()
        {
            if (text == null)
            {
                text = sb.toString();
            }
            return text;
        }

        @Override
        public void format(LogRecord record, StringBuilder sb)
        {
            // Here sb is the output parameter, which shadows the field holding the literal
            // characters.
            format(getText(), sb);
        }

    }

}
