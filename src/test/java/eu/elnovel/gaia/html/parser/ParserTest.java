/*
 * Feeds small HTML pages to Parser.parse as byte streams and walks the resulting HtmlRoot tree
 * with getElement, getElements and getChildren. The first page mixes a doctype, double, single and
 * unquoted attribute values, a comment and tags left unclosed. The second puts a '>' inside a
 * quoted attribute value.
 */
package eu.elnovel.gaia.html.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

public class ParserTest {

    @Test
    public void parsesAPageWithACommentAndUnclosedTagsIntoATree() {
        String page = "<!DOCTYPE html>\n<html><head><meta name=\"k\" content='v'></head>\n"
                + "<body class=main><!-- a comment --><p>first <b>bold</b><br>\n<p>second\n"
                + "<ul><li>one<li>two</ul></body></html>";

        HtmlRoot root = new Parser().parse(new ByteArrayInputStream(page.getBytes()));

        HtmlElement html = root.getElement("html");
        assertEquals("v", html.getElement("meta").getAttributeValue("content"));
        HtmlElement body = html.getElement("body");
        assertEquals("main", body.getAttributeValue("class"));
        // Index 0 shows that the comment is kept as a child node, ahead of the first paragraph,
        // rather than dropped.
        assertEquals(" a comment ", ((HtmlComment) body.getChildren().get(0)).getText());

        // the unclosed <p> ends where the next <p> starts; <br> takes no children
        List<HtmlElement> paragraphs = body.getElements();
        // A count of two means getElements skips text and comments, and the ul ends up inside the
        // second p rather than beside it.
        assertEquals(2, paragraphs.size());
        HtmlElement first = paragraphs.get(0);
        assertEquals("first ", ((HtmlText) first.getChildren().get(0)).getText());
        assertEquals("bold", ((HtmlText) first.getElement("b").getChildren().get(0)).getText());
        // A null child list, not an empty one, marks an element that takes no children.
        assertNull(first.getElement("br").getChildren());
        assertEquals(2, paragraphs.get(1).getElement("ul").getElements("li").size());
    }

    @Test
    public void keepsAQuotedAttributeValueThatHoldsAGreaterThanSign() {
        String page = "<html><body><a href=\"x.html\" title=\"a > b\">link</a></body></html>";

        HtmlRoot root = new Parser().parse(new ByteArrayInputStream(page.getBytes()));

        HtmlElement a = root.getElement("html").getElement("body").getElement("a");
        assertEquals("a > b", a.getAttributeValue("title"));
        // A single child shows that the '>' inside the quotes did not end the tag and leak into
        // the text.
        assertEquals(1, a.getChildren().size());
        assertEquals("link", ((HtmlText) a.getChildren().get(0)).getText());
    }
}
