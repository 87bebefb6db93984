/*
 * Encodes a string map as a six-character header vGG.VV followed by key-value entries, and parses
 * such text back. GG picks a delimiter pair from a static table of five generations; VV is a
 * separate version number that callers read with parseGeneration. Callers nest maps by writing
 * inner ones at the next generation, so each level uses different separators. During parsing a
 * backslash makes the next character literal, and escape and unescape add or remove those
 * backslashes for the ten delimiter characters.
 */
package com.zenvitor.android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamsParser
{
    /**
     * Declared above the static block, so it is already set when the constructor there checks
     * delimiters against it.
     */
    private static final Character escapeChar = "\\".charAt(0);
    private static final String escapeString = escapeChar.toString();
    private static final String doubleEscape = escapeChar.toString() + escapeChar;
    private char[] pairChars;
    private char[] itemChars;
    /**
     * itemDelimiter holds the first constructor argument and is written between key and value;
     * pairDelimiter holds the second and is what getItemDelimiter returns.
     */
    private String pairDelimiter;
    private String itemDelimiter;
    /**
     * pairChar is the first character of the first argument and separates key from value;
     * itemChar, taken from the second, ends an entry. With the default = and ; a map is written as
     * key=value;key=value.
     */
    private char pairChar;
    private Character itemChar;
    private static List<String> escapeSources;
    private static List<String> escapeTargets;
    private static Map<Integer, ParamsParser> parsers;
    public static ParamsParser defaultInstance;

    public ParamsParser()
    {
        this("=", ";");
    }

    public ParamsParser(String pairDelimiter, String itemDelimiter)
    {
        this.itemDelimiter = pairDelimiter;
        this.pairDelimiter = itemDelimiter;
        this.pairChar = this.itemDelimiter.charAt(0);
        this.itemChar = (this.getItemDelimiter().charAt(0));
        // The backslash is reserved for escaping, so neither separator may be it.
        if ((escapeChar.equals(this.pairChar)) || (escapeChar.equals(this.itemChar)))
        {
            throw new RuntimeException("One of delimeters or both are equal to EscapeChar.");
        }
        this.pairChars = new char[] { this.pairChar };
        this.itemChars = new char[] { this.itemChar };
    }

    static
    {
        // The escape lists and the parser table come first, because defaultInstance and parse rely
        // on them.
        initEscapes();
        initParsers();
        defaultInstance = new ParamsParser();
    }

    public int parseGeneration(String assembledParams)
    {
        int generation = -1;
        try
        {
            if (assembledParams.length() >= 6)
            {
                // Reads the second header number: v01.02 gives 2; shorter text or a non-number
                // gives -1.
                generation = Integer.parseInt(assembledParams.substring(4, 6), 10);
            }
        }
        catch (Exception ex)
        {
        }
        return generation;
    }

    public Map<String, String> parseParams(String assembledParams)
    {
        Map<String, String> paramsMap = parse(assembledParams, false);
        // An empty result from text that has a body is retried with this instance's own delimiters
        // instead of those registered for the header's generation.
        if ((paramsMap.size() == 0) && (assembledParams.length() > 6))
        {
            paramsMap = parse(assembledParams, true);
        }
        return paramsMap;
    }

    public static String serializeVersion(int version, Map<String, String> params, int generation)
    {
        // Only generations 1 to 5 are registered; any other generation throws.
        if (!parsers.containsKey(Integer.valueOf(generation)))
        {
            throw new RuntimeException("Default parsers don't have item with generation = " + generation);
        }
        return parsers.get(Integer.valueOf(generation)).formatVersioned(version, params, generation);
    }

    public static <T> String serializeWith(int version, Map<String, T> params, ValueFormatter<T> formatter, int generation)
    {
        if (!parsers.containsKey(Integer.valueOf(generation)))
        {
            throw new RuntimeException("Default parsers don't have item with generation = " + generation);
        }
        return parsers.get(Integer.valueOf(generation)).formatWith(version, params, formatter, generation);
    }

    public static String escape(String str)
    {
        if ((str == null) || (str.isEmpty())) {
            return str;
        }
        // Backslashes are doubled before the delimiters are prefixed, so the backslashes added
        // next are not doubled again. Example: a=b becomes a\=b, and a\b becomes a\\b.
        str = str.replace(escapeString, doubleEscape);
        for (int i = 0; i < escapeSources.size(); i++)
        {
            str = str.replace(escapeSources.get(i), escapeTargets.get(i));
        }
        return str;
    }

    private Map<String, String> parse(String assembledParams, boolean defaultState)
    {
        int generation = parseVersion(assembledParams);
        // parsers.size() is 5, so a header starting v07 throws here; generation 0 is not
        // registered and falls through to this instance's delimiters.
        if (generation > parsers.size())
        {
            String msg = String.format("Parameters Parser  new protocol version (%d)  higher than current (%d)", new Object[] { Integer.valueOf(generation), Integer.valueOf(parsers.size()) });
            throw new IllegalArgumentException(msg);
        }
        Map<String, String> result = new HashMap();
        char pair;
        char item;
        if ((parsers.containsKey(Integer.valueOf(generation))) && (!defaultState))
        {
            // Local pair receives itemChar, which ends an entry, and item receives pairChar, which
            // splits key from value.
            pair = parsers.get(Integer.valueOf(generation)).itemChar.charValue();
            item = parsers.get(Integer.valueOf(generation)).pairChar;
        }
        else
        {
            pair = this.itemChar.charValue();
            item = this.pairChar;
        }
        if (assembledParams.length() > 6)
        {
            try
            {
                char[] chars = assembledParams.toCharArray();
                boolean isEscaped = false;
                // the first six characters hold the "vGG.VV" header
                int begin = 6;
                int pairNumber = 0;
                String key = "";
                for (int i = begin; i < chars.length; i++)
                {
                    char ch = chars[i];
                    // A first backslash marks the next character as literal for the delimiter
                    // tests but stays in the extracted text; a second backslash cancels the mark.
                    if (ch == escapeChar.charValue())
                    {
                        if (!isEscaped)
                        {
                            isEscaped = true;
                            continue;
                        }
                        isEscaped = false;
                    }
                    if ((ch == pair) && (!isEscaped))
                    {
                        // Example with the defaults: v01.01A=1;B=2 stores A=1 here at the
                        // semicolon, and B=2 after the loop.
                        String value = new String(chars, begin, i - begin);
                        begin = i + 1;
                        result.put(key, value);
                        pairNumber = 0;
                    }
                    else if ((ch == item) && (!isEscaped))
                    {
                        pairNumber++;
                        // Only the first separator in an entry sets the key; after a later one the
                        // value starts past it, so A=1=2 stores A as 2.
                        if (pairNumber == 1) {
                            key = new String(chars, begin, i - begin);
                        }
                        begin = i + 1;
                    }
                    else
                    {
                        isEscaped = false;
                    }
                }
                // The tail is added only under a new key: a trailing semicolon leaves key pointing
                // at the last stored entry, which keeps its value instead of becoming empty.
                if ((key.length() > 0) && (!result.containsKey(key))) {
                    result.put(key, new String(chars, begin, chars.length - begin));
                }
            }
            catch (Exception ex)
            {
                throw new RuntimeException();
            }
        }
        return result;
    }

    public String getItemDelimiter()
    {
        return this.pairDelimiter;
    }

    public String serialize(int version, Map<String, String> params)
    {
        return formatVersioned(version, params, 1);
    }

    private String formatVersioned(int version, Map<String, String> params, int generation)
    {
        // Generation comes first and version second, two digits each; generation 1 with version 1
        // gives v01.01.
        String result = String.format("v%02d.%02d", new Object[] { Integer.valueOf(generation), Integer.valueOf(version) });
        // Generations outside 1 to 10 produce only the header.
        switch (generation)
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // Keys and values are written unescaped, in the map's iteration order; an empty
                // map yields just the header.
                String[] items = new String[params.size()];
                int index = 0;
                for (Map.Entry<String, String> p : params.entrySet())
                {
                    String value = p.getValue();
                    items[index] = TextUtils.join(this.itemDelimiter, new String[] { p.getKey(), value });
                    index++;
                }
                result = result + TextUtils.join(this.itemChar.toString(), items);
                break;
        }
        return result;
    }

    public <T> String formatWith(int version, Map<String, T> values, ValueFormatter<T> formatter, int generation)
    {
        String result = String.format("v%02d.%02d", new Object[] { Integer.valueOf(generation), Integer.valueOf(version) });
        switch (generation)
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                String[] items = new String[values.size()];
                int index = 0;
                for (Map.Entry<String, T> p : values.entrySet())
                {
                    // Same layout as formatVersioned, with each value turned into text by the
                    // formatter.
                    String value = formatter.format(p.getValue());
                    items[index] = TextUtils.join(this.itemDelimiter, new String[] { p.getKey(), value });
                    index++;
                }
                result = result + TextUtils.join(this.itemChar.toString(), items);
                break;
        }
        return result;
    }

    public static String unescape(String str)
    {
        if ((str == null) || (str.isEmpty())) {
            return str;
        }
        // Undoes escape in reverse order: delimiter escapes are removed before doubled backslashes
        // collapse.
        for (int i = 0; i < escapeSources.size(); i++) {
            str = str.replace((CharSequence)escapeTargets.get(i), (CharSequence)escapeSources.get(i));
        }
        str = str.replace(doubleEscape, escapeString);
        return str;
    }

    private static void initEscapes()
    {
        escapeSources = new ArrayList();
        escapeTargets = new ArrayList();
        escapeSources.add(";");
        escapeTargets.add(escapeChar + ";");

        escapeSources.add("=");
        escapeTargets.add(escapeChar + "=");

        escapeSources.add("|");
        escapeTargets.add(escapeChar + "|");

        escapeSources.add("$");
        escapeTargets.add(escapeChar + "$");

        escapeSources.add("^");
        escapeTargets.add(escapeChar + "^");

        escapeSources.add("#");
        escapeTargets.add(escapeChar + "#");

        escapeSources.add("!");
        escapeTargets.add(escapeChar + "!");

        escapeSources.add("&");
        escapeTargets.add(escapeChar + "&");

        escapeSources.add("~");
        escapeTargets.add(escapeChar + "~");

        escapeSources.add("]");
        escapeTargets.add(escapeChar + "]");
    }

    private static void initParsers()
    {
        parsers = new HashMap();
        // Each generation pairs a key-value separator with an entry terminator; generation 2
        // writes key^value|key^value.
        parsers.put(Integer.valueOf(1), new ParamsParser("=", ";"));
        parsers.put(Integer.valueOf(2), new ParamsParser("^", "|"));
        parsers.put(Integer.valueOf(3), new ParamsParser("#", "!"));

        parsers.put(Integer.valueOf(4), new ParamsParser("&", "$"));
        parsers.put(Integer.valueOf(5), new ParamsParser("~", "]"));
    }

    private static int parseVersion(String assembledParams)
    {
        int version = 1;
        try
        {
            // Reads the first header number and defaults to 1 when it is missing or not a number.
            if (assembledParams.length() >= 6) {
                version = Integer.parseInt(assembledParams.substring(1, 3));
            }
        }
        catch (Exception ex)
        {
        }
        return version;
    }
}
