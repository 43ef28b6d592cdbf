/*
 * Each test opens an ObjectDatabase on a file written by the setup and checks behaviour after a
 * reopen. It covers queries and proxy references, rollback, refusal of a concurrent change, and
 * deletion inside an inner transaction.
 */
package eu.elnovel.gaia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ObjectDatabaseTest {

    private String file;
    private Long ivanId;

    /**
     * Selects TestObject instances whose name equals the given one; an object with a null name
     * never matches.
     */
    static class ByName extends Query<TestObject> {
        private final String name;
        ByName(String name) { this.name = name; }
        @Override
        protected boolean matches(TestObject object) { return name.equals(object.getName()); }
    }

    /**
     * Runs before each test, so every test starts from a fresh temporary directory. The file holds
     * Ferko, Ivan aged 28, and a container referencing both, written in one commit before the
     * database is closed.
     */
    @Before
    public void storeTwoObjectsInAContainer() throws Exception {
        file = Files.createTempDirectory("odb").resolve("test.db").toString();
        ObjectDatabase db = new ObjectDatabase(file);
        Transaction tx = db.startTransaction();
        TestObject ferko = new TestObject();
        ferko.setName("Ferko");
        tx.store(ferko);
        TestObject ivan = new TestObject();
        ivan.setName("Ivan");
        ivan.setAge(28);
        tx.store(ivan);
        TestContainer container = new TestContainer();
        container.addObject(ferko);
        container.addObject(ivan);
        tx.store(container);
        tx.commit();
        // The id is read only after commit and is used by later tests to load Ivan directly.
        ivanId = ivan.getId();
        db.close();
    }

    @Test
    public void reopenedFileIsQueriedAndItsReferencesFollowed() {
        // another spelling of the same path opens a second storage, which reads the file afresh
        ObjectDatabase db = new ObjectDatabase(new File(new File(file).getParentFile(), "./test.db").getPath());
        List<TestObject> found = db.find(new ByName("Ivan"));
        assertEquals(1, found.size());
        assertEquals(28, found.get(0).getAge());

        List<TestContainer> containers = db.find(new Query<TestContainer>(TestContainer.class) {
            @Override
            protected boolean matches(TestContainer object) { return true; }
        });
        // Ivan was added to the container second, so index 1 is his reference, which comes back as
        // a proxy. Loading its id gives the stored name.
        TestObject reference = containers.get(0).getObjects().get(1);
        assertTrue(reference.isProxy());
        assertEquals("Ivan", ((TestObject) db.load(reference.getId())).getName());
    }

    @Test
    public void rollbackLeavesTheStoredObjectsAsTheyWere() {
        ObjectDatabase db = new ObjectDatabase(file);
        Transaction tx = db.startTransaction();
        // Both a change to Ivan and a new object are stored in the transaction, and then the whole
        // transaction is rolled back.
        TestObject ivan = (TestObject) tx.load(ivanId);
        ivan.setName("Changed");
        tx.store(ivan);
        TestObject added = new TestObject();
        added.setName("Added");
        tx.store(added);
        tx.rollback();

        assertEquals("Ivan", ((TestObject) db.load(ivanId)).getName());
        assertEquals(0, db.count(new ByName("Added")));
        // After rollback no transaction is current.
        assertEquals(null, db.getCurrentTransaction());
    }

    @Test
    public void changeOfAnObjectAnotherSessionChangedMeanwhileIsRefused() {
        // Two databases on the same file each load Ivan in their own transaction.
        ObjectDatabase db1 = new ObjectDatabase(file);
        ObjectDatabase db2 = new ObjectDatabase(file);
        Transaction tx1 = db1.startTransaction();
        Transaction tx2 = db2.startTransaction();
        TestObject first = (TestObject) tx1.load(ivanId);
        TestObject second = (TestObject) tx2.load(ivanId);

        first.setAge(40);
        tx1.store(first);
        // tx1 commits first, so tx2's commit of the same object throws a DatabaseException with
        // that message.
        tx1.commit();
        second.setAge(50);
        tx2.store(second);
        try {
            tx2.commit();
            fail("concurrent change accepted");
        } catch (DatabaseException e) {
            assertTrue(e.getMessage().contains("was changed by another user"));
        }
        tx2.rollback();
        TestObject stored = (TestObject) db2.load(ivanId);
        assertEquals(40, stored.getAge());
        // The stored age is tx1's 40, and the one committed change leaves the version at 1.
        assertEquals(1, stored.getVersion());
    }

    @Test
    public void newObjectDeletedInAnInnerTransactionIsNotStored() {
        ObjectDatabase db = new ObjectDatabase(file);
        Transaction tx = db.startTransaction();
        TestObject added = new TestObject();
        added.setName("Added");
        tx.store(added);
        // The inner transaction is started while tx is still open. Deleting the new object there
        // and committing both transactions leaves no object named Added.
        Transaction inner = db.startTransaction();
        inner.delete(added);
        inner.commit();
        tx.commit();

        assertEquals(0, db.count(new ByName("Added")));
    }
}
