/*
 * Feeds ObjectFactory XML text and checks the objects it builds. The XML covers plain and nested
 * values written to fields, a setter call, a collection, a typed map, properties, and references
 * between named objects. Asking for a name again must return the same instance.
 */
package eu.elnovel.gaia.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class ObjectFactoryTest {

    /**
     * Only height has a setter, so the other values must reach the package-private fields without
     * one.
     */
    public static class Person {
        String name;
        int age;
        double height;
        List<String> tags;
        Map<String, Integer> scores;
        Properties settings;
        Person friend;

        public void setHeight(double height) {
            // Adding 1 shows whether the setter ran: the value 0.5 with useSetter='true' ends up
            // as 1.5.
            this.height = height + 1;
        }
    }

    @Test
    public void buildsAnObjectGraphFromXml() {
        String p = Person.class.getName();
        // ann refers to bob before bob is declared, so the reference is resolved regardless of
        // document order. The map value's class attribute makes it Integer 3, while the key stays
        // the text go.
        String xml = "<objects>"
                + "<object name='ann' class='" + p + "'>"
                + "<field name='name' value='Ann'/><field name='age'><value>42</value></field>"
                + "<field name='height' useSetter='true' value='0.5'/>"
                + "<field name='tags'><collection><value>a</value><value>b</value></collection></field>"
                + "<field name='scores'><map class='java.util.HashMap'>"
                + "<entry><value>go</value><value class='java.lang.Integer'>3</value></entry></map></field>"
                + "<field name='settings'><properties><property key='lang' value='en'/></properties></field>"
                + "<field name='friend' ref='bob'/></object>"
                + "<object name='bob' class='" + p + "'><field name='name' value='Bob'/></object>"
                + "</objects>";
        ObjectFactory factory = new ObjectFactory(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        Person ann = (Person) factory.getObject("ann");
        assertEquals("Ann", ann.name);
        assertEquals(42, ann.age);
        assertEquals(1.5, ann.height, 0);
        assertEquals(Arrays.asList("a", "b"), ann.tags);
        assertEquals(Integer.valueOf(3), ann.scores.get("go"));
        assertEquals("en", ann.settings.getProperty("lang"));
        assertEquals("Bob", ann.friend.name);
        assertSame(ann, factory.getObject("ann"));
        // The referenced friend and the object fetched by the name bob must be one instance.
        assertSame(ann.friend, factory.getObject("bob"));
    }

    @Test
    public void objectNamedInsideAFieldIsTheSameInstanceAsByItsName() {
        String p = Person.class.getName();
        // Here bob is declared only inside ann's friend field, yet it is still registered under
        // its own name.
        String xml = "<objects>"
                + "<object name='ann' class='" + p + "'>"
                + "<field name='friend'><object name='bob' class='" + p + "'>"
                + "<field name='name' value='Bob'/></object></field></object>"
                + "</objects>";
        ObjectFactory factory = new ObjectFactory(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        // bob is requested before ann, and ann's friend must still be that same instance.
        Person bob = (Person) factory.getObject("bob");
        Person ann = (Person) factory.getObject("ann");
        assertSame(bob, ann.friend);
        assertSame(bob, factory.getObject("bob"));
    }
}
