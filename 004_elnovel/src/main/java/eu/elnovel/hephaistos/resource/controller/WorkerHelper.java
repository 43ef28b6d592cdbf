/*
 * Static helpers for Worker lists. getAllWorkers loads every stored Worker with an all-instances
 * query on the database taken from the context. sortByName sorts a given list in place by
 * last-and-first name, using one shared comparator.
 */
package eu.elnovel.hephaistos.resource.controller;

import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Database;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.controller.AllInstancesQuery;
import eu.elnovel.hephaistos.server.controller.HephaistosController;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class WorkerHelper
{
	private static class NameComparator
		implements Comparator<Worker>
	{
		/**
		 * Uses plain String.compareTo, which is case-sensitive and lexicographic, so "Zeman" sorts
		 * before "adam". Both names must be non-null.
		 */
		public int compare(Worker worker1, Worker worker2)
		{
			String name1 = worker1.getLastAndFirstName();
			String name2 = worker2.getLastAndFirstName();
			return name1.compareTo(name2);
		}
	}

	private static final NameComparator nameComparator = new NameComparator();
	
    public static List<Worker> getAllWorkers(Context context)
	{
        AllInstancesQuery<Worker> query = new AllInstancesQuery<Worker>(Worker.class); 
        Database db = HephaistosController.getDatabase(context);
        return db.find(query);
	}

	public static void sortByName(List<Worker> workers)
	{
		Collections.sort(workers, nameComparator);
	}
	
}
