package app.html;

import org.jsoup.parser.HtmlTreeBuilder;

public final class TreeBuilderChecks {

    /**
     * Returns whether the node returned by the builder's {@code a()} has the given node name.
     */
    public static boolean isCurrentNodeNamed(HtmlTreeBuilder b, String name) {
        // Exact, case-sensitive match; a null name yields false.
        return b.a().nodeName().equals(name);
    }
}
