/*
 * Opens the object database for one application. When it holds no Worker yet, it seeds an
 * administrator account that is an enterprise manager and stores it with its empty project and
 * timesheet holders in one transaction. Each store batch is intercepted so that new
 * PersistentObjects are stamped with the creation time and the current user.
 */
package eu.elnovel.hephaistos.server;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.db.ObjectDatabase;
import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.hephaistos.resource.entity.Person;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.resource.entity.WorkerProjects;
import eu.elnovel.hephaistos.resource.entity.WorkerTimesheets;
import eu.elnovel.hephaistos.server.controller.AllInstancesQuery;
import eu.elnovel.hephaistos.server.entity.PersistentObject;

import java.util.Date;
import java.util.List;

public class HephaistosDatabase extends ObjectDatabase {

	public HephaistosDatabase(String fileName, Application application) {
		super(fileName);
		if (application != null) {
			// Lets HephaistosApplication.close find and close this database.
			application.setValue("database", this);
		}
		AllInstancesQuery<Worker> query = new AllInstancesQuery<Worker>(Worker.class);
		List<Worker> workers = find(query);
		if (workers.isEmpty()) {
			// create first, supervisory enterprise manager
			Worker worker = new Worker();
			worker.setFirstName("Administrator");
			worker.setLastName("Administrator");
			worker.setLogin("Administrator");
			// The password is passed through Application.encryptPassword before it is stored.
			worker.setPassword(Application.encryptPassword("Administrator"));
			worker.setEnterpriseManager(true);

			WorkerProjects projects = new WorkerProjects();
			worker.setProjects(projects);
			WorkerTimesheets timesheets = new WorkerTimesheets();
			worker.setTimesheets(timesheets);

			Transaction transaction = startTransaction();
			transaction.store(worker);
			transaction.store(projects);
			transaction.store(timesheets);
			transaction.commit();
		}
	}

	@Override
	protected void store(List<Persistent> newObjects, List<Persistent> modifiedObjects, List<Persistent> deletedObjects) {
		// One Date is shared by all objects in the batch, so objects stored together get identical
		// creation times.
		Date date = new Date();
		Person user = null;
		// The id comes from the current Application instance; with no userId set, the creator
		// stays null. The Person carries only the id, as a reference.
		Long userId = (Long) Application.getInstance().getValue("userId");
		if (userId != null) {
			user = new Person();
			user.setId(userId);
		}
		// Only new objects are stamped; modified and deleted ones pass through unchanged.
		for (Persistent newObject : newObjects) {
			if (newObject instanceof PersistentObject) {
				PersistentObject po = (PersistentObject) newObject;
				po.setDateCreated(date);
				po.setCreatedBy(user);
			}
		}
		super.store(newObjects, modifiedObjects, deletedObjects);
	}

}
