package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.project.controller.GanttController;
import eu.elnovel.hephaistos.project.controller.ProjectHelper;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.controller.TimesheetHelper;
import eu.elnovel.hephaistos.server.controller.EditController;
import eu.elnovel.hephaistos.task.entity.Task;
import eu.elnovel.hephaistos.task.entity.TaskConstraint;
import eu.elnovel.hephaistos.task.entity.TaskDependency;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TaskEditController extends EditController implements Serializable {

    /**
     * This implementation will set current task as container for a sub-form
     * calls.
     *
     * @param request current request.
     * @param accessedController controller which is asked for response.
     * @param context current context.
     */
    @Override
    protected Context createContextForForward(ApplicationRequest request, Controller accessedController,
            Context context) {
        Context newContext = super.createContextForForward(request, accessedController, context);
        // nastavim si editovany task ako container pre subformular
        Object currentTask = getObject(context);
        setContainer(currentTask, newContext);
        Object selectedObject = context.getValue("selectedObject");
        if (selectedObject != null) {
            setObject(selectedObject, newContext);
        }
        return newContext;
    }

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
        hideComponent("addActivity", response);
        hideComponent("viewActivities", response);
        hideComponent("addNote", response);
        hideComponent("history", response);

        Task task = (Task) getObject(context);
        if (task.isSummary()) {
            // ak je task sumarny, tak vypnem casove udaje, lebo ich nemozem menit.
            disableTimeChanges(response);
            disableComponent("workerComponent", response);
        } else {
            // je to teamleader, ktory nie je projektovy manazer?
            boolean isTeamLeader = isTeamLeader(task, context) && !isProjectManager(task, context);
            // zistim, ci je program spusteny z GanttCharta
            boolean isGanttView = false;
            Controller starter = context.getStarter();
            if (starter instanceof GanttController) {
                // je otvoreny z ganttChartu, zistim, ci je cely ganttChart nastaveny
                // do stavu editovania
                GanttController gc = (GanttController) starter;
                isGanttView = !gc.isGanttEdited(context.getParentContext());
            }
            if (!task.isFinished() && task.getActivity().isEmpty()) {
                // task nie je ukonceny a nema ziadne aktivity
                if (isGanttView) {
                    // ak ganttChart nie je v stave editovania, tak zablokujem
                    // casove vlastnosti
                    disableTimeChanges(response);
                } else if (isTeamLeader) {
                    // ak je tymleader, tak zablokujem casove vlastnosti
                    disableTimeChanges(response);
                }
            } else {
                // task ma aktivity alebo je ukonceny, casove vlastnosti a popis
                // sa uz nemenia.
                disableTimeChanges(response);
                disableComponent("descriptionComponent", response);
                if (task.isFinished()) {
                    // ak je task splneny, tak nikdy nemozem uz menit nazov,
                    // workera a remaining effort
                    disableComponent("nameComponent", response);
                    disableComponent("workerComponent", response);
                    disableComponent("remainingEffortComponent", response);
                }
            }
        }
    }

    private void disableTimeChanges(ApplicationResponse response) {
        disableComponent("startDateComponent", response);
        disableComponent("endDateComponent", response);
        disableComponent("milestoneComponent", response);
        disableComponent("estimatedEffortComponent", response);
        disableComponent("durationComponent", response);
        disableComponent("constraintTypeComponent", response);
        disableComponent("constraintDateComponent", response);
        disableComponent("addDependency", response);
        disableComponent("editDependency", response);
        disableComponent("removeDependency", response);
    }

    @Override
    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        String action = request.getAction();
        if ("addDependency".equals(action)) {
            request.setAction("eu.elnovel.hephaistos.task.controller.TaskDependencyCreateController");
        } else if ("editDependency".equals(action)) {
            List<?> list = this.getSelectedObjects(request, context, TaskDependency.class);
            if (list.isEmpty()) {
                return this.displayForm(context);
            } else {
                Object object = list.get(0);
                context.setValue("selectedObject", object);
                request.setAction("eu.elnovel.hephaistos.task.controller.TaskDependencyEditController");
            }
        } else if ("removeDependency".equals(action)) {
            Task task = (Task) getObject(context);
            // aktualizujem si task podla toho co je na formulari
            updateObjectFromRequest(task, request, context);
            // ziskam list vybranych dependency
            List<?> list = this.getSelectedObjects(request, context, TaskDependency.class);
            if (!list.isEmpty()) {
                TaskDependency dependency = (TaskDependency) list.get(0);
                task = (Task) getObject(context);
                Task predecessor = dependency.getPredecessor();
                task.removePredecessor(dependency);
                predecessor.removeSuccessor(dependency);
                Transaction transaction = getTransaction(context);
                transaction.store(task);
                transaction.store(predecessor);
                transaction.delete(dependency);
            }
            return this.displayForm(context);
        }
        return super.forward(request, context);
    }

    @Override
    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/task/swing/TaskForm.xml";
    }

    @Override
    protected List<?> getObjectsForListModel(String listModelId, Context context) {
        if ("eu.elnovel.hephaistos.project.entity.ProjectWorker".equals(listModelId)) {
            Task task = (Task) getObject(context);
            Project project = getProject(task);
            if (project == null) {
                // ak projekt nie je k dispozicii, tak ziskam projekt
                // ako container pre task.
                project = (Project) getContainer(context);
            }
            List<ProjectWorker> pws = ProjectHelper.getActiveProjectWorkers(project);
            // if there is association with worker which is not longer part of the project, it must be returned to the list
            if (task.getWorker() != null) {
                ProjectWorker pw = task.getWorker().getWorker();
                if (!pws.contains(pw)) {
                    pws.add(pw);
                }
            }
            pws = ProjectHelper.sortProjectWorkers(pws);
            return pws;
        } else if ("subtaskModel".equals(listModelId)) {
            // model pre subtasky je prazdny
            return Collections.emptyList();
        } else if ("constraints".equals(listModelId)) {
            List<TaskConstraint> list = new ArrayList<>();
            list.add(null);
            list.add(TaskConstraint.MUST_FINISH_ON);
            list.add(TaskConstraint.MUST_START_ON);
            list.add(TaskConstraint.KEEP_DURATION);
            return list;
        }
        return Collections.emptyList();
    }

    @Override
    protected ApplicationResponse save(ApplicationRequest request, Context context) {
        // spravim si nejake kontroly vlastnosti pred tym, nez sa to ulozi.
        Task task = (Task) getObject(context);
        // pre sumarny task nemusim nastavovat tieto vlastnosti
        if (!task.isSummary()) {
            // finished is the most important property
            if (task.isFinished()) {
                // task je vybaveny, teda remaining effort je 0
                task.setRemainingEffort(0);
            } else {
                // nastavim effort a duration podla toho, ci ide o milnik alebo nie
                if (task.isMilestone()) {
                    // milniky sa riadia MUST_FINISH_ON
                    TaskConstraint constraint = task.getConstraint();
                    if (constraint != TaskConstraint.MUST_FINISH_ON) {
                        constraint = TaskConstraint.MUST_FINISH_ON;
                        task.setConstraint(constraint);
                    }
                    Date date = task.getConstraintDate();
                    if (date == null) {
                        // ak chyba constraint date, skusim start date
                        date = task.getStartDate();
                        // ak je task.start null, tak sa skusim pozriet na end date
                        if (date == null) {
                            date = task.getEndDate();
                            if (date == null) {
                                ApplicationResponse response = displayForm(context);
                                addValidationError("constraintDate", "error.constraintDate.forMilestone", response);
                                return response;
                            }
                        }
                        task.setConstraintDate(date);
                    }
                    // trvanie milnika je vzdy 1
                    task.setDuration(1);
                } else {
                    // pre tasky, ktore nie su milniky, mame tri varianty
                    // 1. Je nastaveny constraint MUST_START_ON, MUST_FINISH_ON kde sa riadi task zadanymi datumami
                    // 2. Je nastaveny constraint KEEP_DURATION ktory sa riadi tym, co je nastavene v dependency liste
                    // 3. Je nastaveny ako auto. V takom pripade sa duration vypocita zo start a end date
                    //    a nesmu byt zadane dependencies.

                    // pozrem sa na constraint
                    TaskConstraint constraint = task.getConstraint();
                    if (constraint == TaskConstraint.MUST_START_ON || constraint == TaskConstraint.MUST_FINISH_ON) {
                        // ak je nastaveny constraint date a duration je 0, tak duration
                        // dopocitam podla end date alebo start date.
                        Date constraintDate = task.getConstraintDate();
                        if (constraintDate != null) {
                            double duration = task.getDuration();
                            if (duration == 0) {
                                if (constraint == TaskConstraint.MUST_START_ON) {
                                    Date endDate = task.getEndDate();
                                    if (endDate != null) {
                                        task.setDuration(ProjectHelper.getDuration(constraintDate, endDate));
                                    }
                                } else if (constraint == TaskConstraint.MUST_FINISH_ON) {
                                    Date date = task.getStartDate();
                                    if (date != null) {
                                        task.setDuration(ProjectHelper.getDuration(date, constraintDate));
                                    }
                                }
                            }
                        }
                    } else if (constraint == TaskConstraint.KEEP_DURATION) {
                        ApplicationResponse response = null;
                        // duration musi byt kladna
                        double duration = task.getDuration();
                        if (duration <= 0) {
                            response = displayForm(context);
                            addValidationError("duration", "error.duration.forConstraint", response);
                        }
                        // musi byt priradena dependency.
                        if (task.getPredecessor().isEmpty()) {
                            if (response == null) {
                                response = displayForm(context);
                            }
                            addValidationError("dependencies", "error.dependencies.requiredForConstraint", response);
                        }
                        if (response != null) {
                            return response;
                        }
                    } else {
                        // sem je zaradeny AUTO
                        if (!task.getPredecessor().isEmpty()) {
                            // pri AUTO nesmu byt zadane dependencies
                            ApplicationResponse response = displayForm(context);
                            addValidationError("constraintType", "error.constraint.forDependencies", response);
                            return response;
                        }
                        if (task.getStartDate() == null || task.getEndDate() == null) {
                            // ak nie su nastavene datumy, tak duration neviem vyratat
                        } else {
                            Date start = task.getStartDate();
                            Date end = task.getEndDate();
                            // orezem datumy na den, aby sa dali korektne porovnat
                            start = TimesheetHelper.normalizeDateToDay(start);
                            end = TimesheetHelper.normalizeDateToDay(end);
                            if (start.getTime() > end.getTime()) {
                                ApplicationResponse response = displayForm(context);
                                addValidationError("startDate", "error.startDate.isGreater", response);
                                return response;
                            }
                            int duration = ProjectHelper.getDuration(start, end);
                            task.setDuration(duration);
                        }
                    }
                    // ak je effort nastaveny na 0, tak ho nastavim na duration*8h.
                    if (task.getEstimatedEffort() == 0) {
                        task.setEstimatedEffort(task.getDuration() * 8);
                    }
                }
                if (task.getRemainingEffort() == 0 && task.getActivity().isEmpty()) {
                    // task este nema aktivity, remaining effort je cely estimated effort
                    task.setRemainingEffort(task.getEstimatedEffort());
                }
            }
        }
        // ak je nastaveny constraint MUST_START_ON alebo MUST_FINISH_ON, tak sa vyzaduje aby mal
        // nastaveny aj datum. Ostatne constrainty sa mozu ukladat aj bez tohto datumu.
        if ((task.getConstraint() == TaskConstraint.MUST_START_ON || task.getConstraint() == TaskConstraint.MUST_FINISH_ON)
                && task.getConstraintDate() == null) {
            ApplicationResponse response = displayForm(context);
            addValidationError("constraintDate", "error.constraintDate.isEmpty", response);
            return response;
        } else {
            Transaction transaction = getTransaction(context);
            ProjectHelper.updateProjectDates(task, transaction);
            if (!task.isSummary()) {
                Date start = task.getStartDate();
                Date end = task.getEndDate();
                if (start != null && end != null) {
                    // orezem datumy na den, aby sa dali korektne porovnat
                    start = TimesheetHelper.normalizeDateToDay(start);
                    end = TimesheetHelper.normalizeDateToDay(end);

                    if (start.getTime() > end.getTime()) {
                        ApplicationResponse response = displayForm(context);
                        addValidationError("startDate", "error.startDate.isGreater", response);
                        return response;
                    }
                }
            }
            return super.save(request, context);
        }
    }

    @Override
    public ApplicationResponse process(ApplicationRequest request, Context context) {
        return super.process(request, context);
    }

    @Override
    protected Object acceptFormPropertyValue(Object formPropertyValue, Object formObject, Object dataPropertyValue, Object dataObject, String propertyName, Context context) {
        if ("lastAndFirstName".equals(propertyName)) {
            return null;
        } else if ("taskIdAndName".equals(propertyName)) {
            return null;
        } else if ("realEffort".equals(propertyName)) {
            return null;
        } else if ("realizedEffort".equals(propertyName)) {
            return null;
        } else if ("subtask".equals(propertyName)) {
            return null;
        } else if ("notes".equals(propertyName)) {
            return null;
        } else if ("supertask".equals(propertyName)) {
            Task task = (Task) getObject(context);
            Task oldTask = task.getSupertask();
            Task newTask = (Task) updateReference(oldTask, (ValueObject) formPropertyValue, context);
            if (Objects.equals(newTask, oldTask)) {
                return oldTask;
            }
            task.setSupertask(newTask);
            if (newTask != null) {
                getTransaction(context).store(newTask);
            }
            if (oldTask != null) {
                getTransaction(context).store(oldTask);
            }
        } else if ("worker-worker".equals(propertyName)) {
            Task editedTask = (Task) getObject(context);
            ProjectWorker dataProjectWorker = null;
            if (editedTask.getWorker() != null) {
                dataProjectWorker = editedTask.getWorker().getWorker();
            }
            // najdem projektoveho pracovnika podla hodnoty z formulara
            ProjectWorker formProjectWorker = (ProjectWorker) updateReference(dataProjectWorker, (ValueObject) formPropertyValue, context);

            if (Objects.equals(formProjectWorker, dataProjectWorker)) {
                return null;
            }
            editedTask.setWorker(formProjectWorker != null ? formProjectWorker.getTasks() : null);
            Transaction transaction = getTransaction(context);
            if (formProjectWorker != null) {
                transaction.store(formProjectWorker.getTasks());
            }
            if (dataProjectWorker != null) {
                transaction.store(dataProjectWorker.getTasks());
            }
            return null;
        }
        return super.acceptFormPropertyValue(formPropertyValue, formObject, dataPropertyValue, dataObject, propertyName, context);
    }
}
