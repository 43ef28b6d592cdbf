/*
 * Checks that calling exists on an InputStreamResource does not use up its stream, so the first
 * byte, 'x', is still read from the stream afterwards.
 */
package eu.elnovel.gaia.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class InputStreamResourceTest {

    @Test
    public void aResourceAskedWhetherItExistsCanStillBeRead() throws Exception {
        Resource resource = new InputStreamResource(new ByteArrayInputStream("x".getBytes()));
        assertTrue(resource.exists());
        assertEquals('x', resource.getInputStream().read());
    }
}
