// Part of the stand-in for the game (Minecraft 1.21.1): the en_us translations found on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Translations {
    /**
     * A %d is filled like %s here, and any other letter after % stays as written, whereas the game
     * supports only %s and %% in a translation and rejects other conversions.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Map<String, String> table;

    /** The translation of key with %s, %d, %2$s, %% filled from args (a missing one gives the key), or key itself. */
    static String format(String key, Object[] args) {
        String pattern = table().get(key);
        if (pattern == null) return key;
        StringBuilder sb = new StringBuilder();
        Matcher m = ARG.matcher(pattern);
        int next = 0;
        while (m.find()) {
            String rep = "%";
            if (!m.group(2).equals("%")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (i < 0 || i >= args.length) return key;
                rep = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        return m.appendTail(sb).toString();
    }

    /** Reads every assets/NAMESPACE/lang/en_us.json once; a later file wins on a shared key. */
    private static synchronized Map<String, String> table() {
        if (table != null) return table;
        Map<String, String> t = new HashMap<>();
        try {
            ClassLoader cl = Translations.class.getClassLoader();
            TreeSet<String> namespaces = new TreeSet<>();
            for (URL u : Collections.list(cl.getResources("assets"))) {
                if (u.getProtocol().equals("jar")) {
                    for (var e : Collections.list(((JarURLConnection) u.openConnection()).getJarFile().entries())) {
                        String[] p = e.getName().split("/");
                        if (p.length == 4 && p[0].equals("assets") && p[2].equals("lang")) namespaces.add(p[1]);
                    }
                } else {
                    File[] dirs = new File(u.toURI()).listFiles(File::isDirectory);
                    if (dirs != null) for (File d : dirs) namespaces.add(d.getName());
                }
            }
            for (String ns : namespaces)
                for (URL u : Collections.list(cl.getResources("assets/" + ns + "/lang/en_us.json")))
                    try (InputStreamReader r = new InputStreamReader(u.openStream(), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                            t.put(e.getKey(), e.getValue().getAsString());
                    }
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot read the translations", ex);
        }
        return table = t;
    }
}
