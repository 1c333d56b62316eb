/*
 * Stand-in for the app's business backend: the HTML pages of the replacement server (static H5
 * pages, the depository forms that post back to the server, the contract signing page).
 */
package loanserver;

import java.util.List;
import java.util.Map;

final class Html {

    private Html() {
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body>"
                + "<div class=\"header\"><h3>" + esc(title) + "</h3></div>" + body + "</body></html>";
    }

    static String paragraphs(List<String> lines) {
        StringBuilder b = new StringBuilder();
        for (String line : lines) {
            b.append("<p>").append(esc(line)).append("</p>");
        }
        return b.toString();
    }

    /** A page whose form posts itself at once to the given action (what the app loads with loadData). */
    static String autoPost(String title, String action, Map<String, String> hidden) {
        StringBuilder b = new StringBuilder();
        b.append("<p>正在跳转，请稍候……</p><form id=\"autoForm\" method=\"post\" action=\"").append(esc(action)).append("\">");
        for (Map.Entry<String, String> e : hidden.entrySet()) {
            b.append("<input type=\"hidden\" name=\"").append(esc(e.getKey())).append("\" value=\"")
                    .append(esc(e.getValue())).append("\"/>");
        }
        b.append("<input type=\"submit\" value=\"继续\"/></form>");
        b.append("<script>document.getElementById('autoForm').submit();</script>");
        return page(title, b.toString());
    }

    /**
     * An input page of the depository: info lines, then a form posting to action. Each input is
     * {id (also its name), label, type, value}.
     */
    static String form(String title, String action, List<String> info, String[][] inputs) {
        StringBuilder b = new StringBuilder();
        b.append(paragraphs(info));
        b.append("<form id=\"inputForm\" method=\"post\" action=\"").append(esc(action)).append("\">");
        for (String[] in : inputs) {
            b.append("<div class=\"row\"><label for=\"").append(esc(in[0])).append("\">").append(esc(in[1]))
                    .append("</label><input id=\"").append(esc(in[0])).append("\" name=\"").append(esc(in[0]))
                    .append("\" type=\"").append(esc(in[2])).append("\" value=\"").append(esc(in[3])).append("\"/></div>");
        }
        b.append("<div class=\"agreementDiv\"><input type=\"submit\" value=\"确定\"/></div></form>");
        return page(title, b.toString());
    }

    /** A table: header row, then rows. */
    static String table(String[] head, List<String[]> rows) {
        StringBuilder b = new StringBuilder("<table border=\"1\"><tr>");
        for (String h : head) {
            b.append("<th>").append(esc(h)).append("</th>");
        }
        b.append("</tr>");
        for (String[] row : rows) {
            b.append("<tr>");
            for (String c : row) {
                b.append("<td>").append(esc(c)).append("</td>");
            }
            b.append("</tr>");
        }
        return b.append("</table>").toString();
    }
}
