/*
 * Lets the user pick contacts from a department tree or a search list, then either returns them to
 * the caller or, when type is 2, sends them as invitees of a question. onCreate reads the extras,
 * registers dataListener and answerCallback with appRuntime, seeds the shared
 * ContactSelectionManager and requests the root departments. Tapping an unloaded node requests its
 * sub-items; LoadContactsTask merges them into treeItems and gives the node its children. Searches
 * go out through searchContacts and come back in onContactsLoaded. The selection lives in the
 * ContactSelectionManager singleton and is copied into selectedContacts only when searching or
 * finishing.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.db.ContactDbHelper;
import com.jalvidor.base.common.entity.ContactListResult;
import com.jalvidor.base.common.entity.FeedbackEntry;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.ui.adapter.ContactListAdapter;
import com.jalvidor.base.ui.adapter.tree.ContactTreeAdapter;
import com.jalvidor.base.ui.adapter.tree.ContactTreeItem;
import com.jalvidor.base.ui.adapter.tree.TreeItemAdapter;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.contacts.ContactSelectionManager;
import com.jalvidor.base.ui.contacts.DepartmentEn;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.lg.entity.LGInvitedPeopleEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.moment.entity.MomentContact;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class InvitePersonActivity extends TitlebarActivity {

    /**
     * Seeded from the "list" extra, or an empty list if that is absent; overwritten from
     * ContactSelectionManager on search and on finish, and read by onInviteResult to build the
     * result.
     */
    ArrayList<ContactEn> selectedContacts;
    /**
     * Backs searchAdapter; onContactsLoaded clears and refills it in place, so the adapter keeps
     * the same list object.
     */
    List<ContactEn> searchResults;
    ListView contactListView;
    EditText searchEdit;
    private ListView searchListView;
    ImageView clearButton;
    EmptyEmbeddedContainer emptyContainer;
    ContactListAdapter searchAdapter;
    TreeItemAdapter<ContactEn> contactAdapter; // 联系人列表

    /**
     * Flat store of every node loaded so far, roots and children alike; LoadContactsTask picks a
     * node's children from it by parent key, so their order follows this list.
     */
    LinkedList<ContactTreeItem<ContactEn>> treeItems;
    /**
     * Top-level nodes: the "latest:" node first, then one "org:" node per department from
     * onDepartmentsLoaded.
     */
    LinkedList<ContactTreeItem<ContactEn>> rootItems;
    /**
     * List the tree adapter shows; LoadContactsTask finds the tapped node here by its key.
     */
    LinkedList<ContactTreeItem<ContactEn>> displayItems;
    /**
     * From the "type" extra, default 0: 1 only changes the title, 2 makes finishing submit
     * invitations instead of returning a list.
     */
    private int type;
    private LGProblemEn question;
    /**
     * Id taken from the tapped key by stripping its prefix, e.g. "org:42" gives "42";
     * currentDeptId is filled the same way from "dept:" keys.
     */
    String currentOrgId;
    String currentDeptId;

    /**
     * Registered with appRuntime in onCreate and removed in onDestroy; handles the root
     * departments, a node's sub-items and search results.
     */
    private ContactDataListener dataListener = new ContactDataListener() {
        @Override
        public void onDepartmentsLoaded(boolean success, ArrayList<DepartmentEn> departments) {
            // The "latest:" root is always added first, even when the request failed or departments
            // is null.
            ContactTreeItem<ContactEn> latestNode = new ContactTreeItem<ContactEn>(null,
                    getString(R.string.moments_latest_contacts), 0, "latest:", "", true, false);
            // The same node object goes into both lists, so LoadContactsTask, which searches
            // displayItems by key, later finds and expands the very node that is a root.
            displayItems.add(latestNode);
            rootItems.add(latestNode);

            // With null departments only the "latest:" node exists and the adapter is not notified
            // here; the progress from loadContacts is still dismissed below.
            if (departments != null) {
                for (DepartmentEn dept : departments) {
                    ContactTreeItem<ContactEn> deptNode = new ContactTreeItem<ContactEn>(null, dept.department_name, 0, "org:" + dept.department_id, "",
                            true, false);
                    displayItems.add(deptNode);
                    rootItems.add(deptNode);
                }

                // Null until onCreate builds the adapter after loadContacts, so a reply arriving
                // before that only fills the lists the adapter will be built on.
                if (contactAdapter != null) {
                    contactAdapter.notifyDataSetChanged();
                }
            }

            dismissProgress();
        }

        // The "elementId" extra names the tree node the sub-items belong to; LoadContactsTask uses
        // it to find that node and dismisses the progress itself, so only the failure path
        // dismisses it here.
        @Override
        public void onSubItemsLoaded(boolean success, ApiResponse<ContactListResult> data) {
            if (success) {
                String key = data.extras.getString("elementId");
                new LoadContactsTask(InvitePersonActivity.this, key).execute(data);
            } else {
                dismissProgress();
            }
        }

        // The container is reset to the normal style first and switched to the no-data style only
        // when a successful search returns zero contacts; on failure the previous results stay
        // shown.
        @Override
        public void onContactsLoaded(boolean success, ArrayList<ContactEn> contacts) {
            dismissProgress();
            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            if (success && contacts != null) {
                searchResults.clear();
                searchResults.addAll(contacts);
                if (searchAdapter != null)
                    searchAdapter.notifyDataSetChanged();

                if (searchResults.isEmpty()) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }
                hideKeyboard(context, searchEdit); // 显示搜索结果后隐藏输入法
            }

        }
    };
    
    /**
     * Receives the outcome of the addInvitee call made by submitQuestionInvites. On success it
     * returns the selection as LGInvitedPeopleEn entries under "list" and finishes; on failure
     * nothing happens and the activity stays open.
     */
    private AnswerCallback answerCallback = new AnswerCallback() {
    	@Override
    	public void onInviteResult(boolean success, int inviteCount) {
    		if (success) {
    			ArrayList<LGInvitedPeopleEn> invitePerson = new ArrayList<LGInvitedPeopleEn>();

				for (int i = 0; i < selectedContacts.size(); i++) {
					LGInvitedPeopleEn person = new LGInvitedPeopleEn();
					// Appending "" turns the numeric id into the string the invitee entry stores.
					person.setInvitee_id(selectedContacts.get(i).user_id + "");
					person.setInvitee_name(selectedContacts.get(i).account_name);
					invitePerson.add(person);
				}
                ToastUtil.showToast(context, R.string.invite_success);
                setResult(RESULT_OK, new Intent().putExtra("list", invitePerson));
                finish();
			}
    	};
    };
    
    /**
     * Order matters: both listeners are registered before any request goes out, initViews runs
     * before the views are used, and loadContacts creates the lists the tree adapter is built on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_person);
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            setTitle(R.string.moments_select_staff);
        } else {
            setTitle(R.string.invite_answer);
        }

        appRuntime.addObserver(dataListener);
        appRuntime.addObserver(answerCallback);

        // parse arguments
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.setClassLoader(LoginUser.class.getClassLoader());
                bundle.setClassLoader(LGProblemEn.class.getClassLoader());
                selectedContacts = bundle.getParcelableArrayList("list");
                question = bundle.getParcelable("question_detail");
            }
        }

        initViews();

        // Runs after initViews but before anything reads the list, so later code never sees null
        // here.
        if (selectedContacts == null) {
            selectedContacts = new ArrayList<ContactEn>();
        }

        searchResults = new ArrayList<ContactEn>();
        searchAdapter = new ContactListAdapter(context, searchResults, true);
        searchListView.setAdapter(searchAdapter);

        // The singleton may hold a selection from another screen; clearing it before seeding with
        // the passed list keeps only this screen's choices, and the observer then shows or hides
        // the finish button.
        ContactSelectionManager.getInstance().clear();
        ContactSelectionManager.getInstance().addObserver(contactObserver);
        ContactSelectionManager.getInstance().setSelected(selectedContacts);

        // Must come before the adapter line below, since ContactTreeAdapter takes the displayItems
        // and rootItems lists this call creates.
        loadContacts();

        contactAdapter = new ContactTreeAdapter(displayItems, rootItems, true);
        contactListView.setAdapter(contactAdapter);
        contactListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Replaces all three lists, dropping any earlier tree, and shows a progress dialog that
     * onDepartmentsLoaded dismisses.
     */
    private void loadContacts() {
        displayItems = new LinkedList<ContactTreeItem<ContactEn>>();
        rootItems = new LinkedList<ContactTreeItem<ContactEn>>();
        treeItems = new LinkedList<ContactTreeItem<ContactEn>>();

        showProgress(getString(R.string.data_loading));
        ((ContactManager) appRuntime.getManager(1)).requestContacts();
    }

    /**
     * Starts the picker for a result; the caller receives it in onActivityResult under
     * requestCode. A null list is allowed and becomes an empty selection.
     */
    public static void start(Activity context, int requestCode, int type, ArrayList<ContactEn> list, LGProblemEn question) {
        Intent intent = new Intent(context, InvitePersonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", list);
        bundle.putParcelable("question_detail", question);
        intent.putExtras(bundle);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Titlebar slot 1 shows a cancel text; slot 2 shows finish, hidden until contactObserver sees
     * a non-empty selection, and tapping it saves and finishes through finishWithResult(true).
     */
    private void initViews() {
        setTitlebarShowTextOrDrawable(1, SHOW_TEXT);
        setTitlebarText(1, R.string.cancel);

        setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
        setTitlebarTextColorStateList(2, R.color.title_right_blue_color);
        setTitlebarText(2, R.string.finish);
        setFinishButtonVisible(false);
        setTitlebarClickListener(2, new TitlebarClickListener() {

            @Override
            public boolean onTitlebarClick(View v) {
                finishWithResult(true);
                return false;
            }
        });

        searchEdit = (EditText) findViewById(R.id.edittext_layout_ET);
        searchListView = (ListView) findViewById(R.id.module_lg_discuss_invite_layout_searchLV);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setNoDataDefault(getString(R.string.search_no_result));

        clearButton = (ImageView) findViewById(R.id.txtCancel);
        clearButton.setOnClickListener(clearClickListener);
        clearButton.setVisibility(View.GONE);

        // The send, done and search keyboard actions and the Enter key all run search; returning
        // true consumes the event.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    handled = true;//不在执行onKey方法了
                }
                return handled;
            }
        });

        // Emptying the field hides the clear button and the empty container and brings the tree
        // back, so clearing a search returns to browsing; any text shows the clear button.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (clearButton != null) {
                    if (s != null && s.length() == 0) {
                        clearButton.setVisibility(View.GONE);

                        emptyContainer.setVisibility(View.GONE);
                        contactListView.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Assigned last, but the text watcher reads this field only when it runs, not when it is
        // registered.
        contactListView = (ListView) findViewById(R.id.contacts_layout_contactView);
    }

    /**
     * Setting empty text also fires the text watcher above, which restores the tree list.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtCancel:
                    searchEdit.setText("");
                    clearButton.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };

    private void setFinishButtonVisible(boolean isVisible) {
        titlebarRightView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * ContactSelectionManager notifies on every selection change; finish is shown only while at
     * least one contact is selected.
     */
    private Observer contactObserver = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            boolean isSelectionEmpty = ContactSelectionManager.getInstance().isSelectionEmpty();
            setFinishButtonVisible(!isSelectionEmpty);
        }
    };

    /**
     * A node that is not yet expandable has no children loaded, so the key prefix picks where to
     * get them: "org:" and "dept:" ask the server with the stripped id and the full key, "latest:"
     * reads saved contacts, and other keys such as "peo:" do nothing. Loaded nodes just open or
     * close.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ContactTreeItem<ContactEn> info = (ContactTreeItem<ContactEn>) contactAdapter.getItem(position);
            if (!info.isExpandable()) {
                String expandKey = info.getKey();
                if (expandKey.startsWith("org:")) {
                    showProgress(getString(R.string.data_loading));
                    currentOrgId = expandKey.replace("org:", "");
                    ((ContactManager) appRuntime.getManager(1)).loadSubItems(currentOrgId, expandKey);
                } else if (expandKey.startsWith("dept:")) {
                    currentDeptId = expandKey.replace("dept:", "");
                    showProgress(getString(R.string.data_loading));
                    ((ContactManager) appRuntime.getManager(1)).loadSubItems(currentDeptId, expandKey);
                } else if (expandKey.equals("latest:")) {
                    // No request is needed for "latest:": an empty response is built here and
                    // LoadContactsTask reads the saved contacts from the database instead; its
                    // dismissProgress runs even though no progress was shown.
                    ApiResponse<ContactListResult> result = new ApiResponse<ContactListResult>();
                    ContactListResult r = new ContactListResult();
                    r.department_vo_list = new ArrayList<DepartmentEn>();
                    r.staff_vo_list = new ArrayList<ContactEn>();
                    result.data = r;
                    new LoadContactsTask(InvitePersonActivity.this, expandKey).execute(result);
                }
            } else {
                contactAdapter.toggleItem(info);
                contactAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * finishWithResult(false) sets RESULT_OK with empty extras and finishes before the default
     * back handling runs.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(false);
        super.onBackPressed();
    }

    /**
     * Maps saved rows to ContactEn for addPersons; Integer.parseInt needs a numeric id string,
     * e.g. "105" becomes 105.
     */
    private ArrayList<ContactEn> toContacts(List<MomentContact> latestList) {
        ArrayList<ContactEn> list = new ArrayList<>();
        for (MomentContact contact : latestList) {
            ContactEn en = new ContactEn();
            en.staff_name = contact.getUserName();
            en.department_name = contact.getDeptName();
            en.header_url = contact.getHeaderImageUrl();
            en.user_id = Integer.parseInt(contact.getUserId());
            list.add(en);
        }
        return list;
    }

    /**
     * Each chosen contact is stored with the current time as last contact time and the logged-in
     * user as owner; these are the rows getLatestContacts later reads for the "latest:" node.
     */
    public void saveContactsToDb(ArrayList<ContactEn> contacts) {
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                ContactEn contactEn = contacts.get(i);
                MomentContact momentContact = new MomentContact();
                String loginUserId = LoginUser.getInstance(this).user_id;
                momentContact.setUserId(String.valueOf(contactEn.user_id));
                momentContact.setUserName(contactEn.staff_name);
                momentContact.setDeptName(contactEn.department_name);
                momentContact.setLastContactTime(new Date().getTime());
                momentContact.setHeaderImageUrl(contactEn.header_url);
                momentContact.setOwnerId(loginUserId);
                new ContactDbHelper(this).saveContact(momentContact);
            }
        }
    }

    /**
     * Finds the parent node by matching the first department's parent id against "org:" and
     * "dept:" keys, then files every later department under that same parent. New nodes go in at
     * the parent's index: with the parent at 3 and departments A and B, A lands at 3, B at 4 and
     * the parent moves to 5. Duplicates are skipped; with no parent found it returns null.
     */
    private ContactTreeItem addDepartments(List<DepartmentEn> depts) {
        if (depts != null) {
            try {
                int startPos = 0;
                ContactTreeItem parentDept = null;
                for (DepartmentEn dept : depts) {
                    if (parentDept == null) {
                        // The parent search repeats only while no parent has been found; once set,
                        // parentDept is reused for the rest of the list.
                        int size = treeItems.size();
                        for (int i = 0; i < size; i++) {
                            ContactTreeItem currentDept = treeItems.get(i);
                            boolean isInArray = ("org:" + dept.department_parent_id).equals(currentDept.getKey())
                                    || ("dept:" + dept.department_parent_id).equals(currentDept.getKey());

                            if (isInArray) {
                                parentDept = currentDept;
                                startPos = i;
                                break;
                            }
                        }
                    }

                    if (parentDept != null) {
                        ContactTreeItem<ContactEn> contact = new ContactTreeItem<ContactEn>(null, dept.department_name, parentDept.getLevel() + 1,
                                "dept:" + dept.department_id, parentDept.getKey(), true, false);
                        boolean exist = false;
                        for (ContactTreeItem<ContactEn> c : treeItems) {
                            if (c.equals(contact)) {
                                exist = true;
                                break;
                            }
                        }

                        if (!exist) {
                            treeItems.add(startPos++, contact);
                        }
                    }
                }
                FLog.d("InvitePersonActivity", ">>>>>>>>>> mGetDepartmentEvent -- RequestGetSubDepartmentOrPerson end <<<<<<<<<");
                return parentDept;
            } catch (Exception e) {
                FLog.e("InvitePersonActivity", e, ">>>>>>>>>> mGetDepartmentEvent -- RequestGetSubDepartmentOrPerson <<<<<<<<<");
            }
        }
        return null;
    }

    /**
     * For each person, the first matching node in treeItems becomes the parent: the "latest:" node
     * when isSave is true, otherwise the node keyed by the person's department as "dept:" or
     * "org:". The leaf gets key "latest:" or "peo:" plus the user id and is inserted at the
     * parent's index; duplicates are skipped. It returns the parent of the last person placed, or
     * null.
     */
    private ContactTreeItem addPersons(List<ContactEn> persons, boolean isSave) {
        if (persons != null) {
            try {
                ContactTreeItem parentDept = null;
                for (ContactEn person : persons) {
                    for (int i = 0; i < treeItems.size(); i++) {
                        ContactTreeItem currentDept = treeItems.get(i);
                        if ("latest:".equals(currentDept.getKey()) && isSave) {
                            ContactTreeItem<ContactEn> contact = new ContactTreeItem<ContactEn>(
                                    person, "", currentDept.getLevel() + 1, "latest:" + person.user_id, currentDept.getKey(), false, false);

                            if (!treeItems.contains(contact)) {
                                treeItems.add(i, contact);
                            }
                            parentDept = currentDept;
                            break;
                        } else if (("dept:" + person.department_id).equals(currentDept.getKey())
                                || ("org:" + person.department_id).equals(currentDept.getKey())) {
                            ContactTreeItem<ContactEn> contact = new ContactTreeItem<ContactEn>(
                                    person, "", currentDept.getLevel() + 1, "peo:" + person.user_id, currentDept.getKey(), false, false);

                            if (!treeItems.contains(contact)) {
                                treeItems.add(i, contact);
                            }
                            parentDept = currentDept;
                            break;
                        }
                    }
                }
                return parentDept;
            } catch (Exception e) {
                FLog.e("InvitePersonActivity", e, ">>>>>>>>>> OnGetContact <<<<<<<<<");
            }
        }
        return null;
    }

    /**
     * Copies the shared selection so the local list matches what the user ticked; an exception is
     * logged and the list may then be left cleared.
     */
    private void syncSelectedContacts() {
        try {
            selectedContacts.clear();
            selectedContacts.addAll(ContactSelectionManager.getInstance().getSelected());
        } catch (Exception e) {
            FLog.e("InvitePersonActivity", e, "onActivityResult -- List<UserBean> ");
        }
    }

    /**
     * With save false it returns RESULT_OK with empty extras. With save true it copies the
     * selection, stores it as recent contacts, then either hands off to submitQuestionInvites or
     * returns the contacts under "list".
     */
    public void finishWithResult(boolean save) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        if (save) {
            selectedContacts.clear();
            selectedContacts.addAll(ContactSelectionManager.getInstance().getSelected());
            saveContactsToDb(selectedContacts);
            // For type 2 the activity neither sets a result nor finishes here: it stays open until
            // onInviteResult reports success.
            if (submitQuestionInvites()) {
                return;
            }
            b.putParcelableArrayList("list", selectedContacts);
        }
        intent.putExtras(b);
        setResult(RESULT_OK, intent);

        finish();
    }

    // submit the question's invite
    private boolean submitQuestionInvites() {
        boolean shouldInterrupt = false;
        if (type == 2) {
            try {
                if (selectedContacts != null && !selectedContacts.isEmpty() && question != null) {
                    String[] receivers = new String[selectedContacts.size()];
                    for (int i = 0; i < selectedContacts.size(); i++) {
                        receivers[i] = selectedContacts.get(i).user_id + "";
                    }
                    DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
                    FeedbackEntry entry = new FeedbackEntry();
                    entry.question_id = question.getId();
                    entry.receivers = receivers;
                    manager.addInvitee(entry);
                }
            } catch (Exception e) {
                FLog.e("InvitePersonActivity", e,
                        "onActivityResult -- INS_ADD_LG_INVITE");
            }
            shouldInterrupt = true; // true tells the caller not to set a result and finish
        }
        return shouldInterrupt;
    }

    /**
     * Blank input after trimming only shows a hint and clears the field; otherwise the query goes
     * to searchContacts with 100 as its second argument and the empty container replaces the tree.
     * The selection is synced in both cases.
     */
    final void search() {
        try {
            String search = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(search)) {
                ToastUtil.showToast(context, getString(R.string.hint_search_content));
                searchEdit.setText("");
            } else {
                showProgress(getString(R.string.data_loading));
                ((ContactManager) appRuntime.getManager(1)).searchContacts(search, 100);

                emptyContainer.setVisibility(View.VISIBLE);
                contactListView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            FLog.e("InvitePersonActivity", e,
                    "mClickListener -- R.id.edittext_layout_Btn");
        }
        syncSelectedContacts();
    }

    /**
     * Does nothing when the view is null or not attached to a window, since there is then no
     * window token to hide the keyboard from.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Undoes the three registrations made in onCreate, so callbacks stop reaching this finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ContactSelectionManager.getInstance().removeObserver(contactObserver);
        appRuntime.removeObserver(dataListener);
        appRuntime.removeObserver(answerCallback);
    }

    /**
     * Files the loaded sub-items of one tree node under it and opens the node. For "latest:" the
     * contacts saved on the device are read instead, off the main thread.
     */
    class LoadContactsTask extends AsyncTask<ApiResponse<ContactListResult>, Void, ApiResponse<ContactListResult>> {
        /**
         * Key of the node whose children are being loaded, matched against displayItems and
         * against each tree item's parent key.
         */
        final String key;
        /**
         * Filled only for the "latest:" key, in doInBackground, and read in onPostExecute, which
         * runs after it.
         */
        List<MomentContact> latest;

        LoadContactsTask(InvitePersonActivity activity, String key) {
            this.key = key;
        }

        /**
         * The only work off the main thread is the database read; the response passes through
         * unchanged.
         */
        @Override
        protected ApiResponse<ContactListResult> doInBackground(ApiResponse<ContactListResult>... params) {
            if ("latest:".equals(key)) {
                latest = new ContactDbHelper(InvitePersonActivity.this).getLatestContacts(LoginUser.getInstance(InvitePersonActivity.this).user_id);
            }
            return params[0];
        }

        /**
         * Adds the node to treeItems so addDepartments and addPersons can find it as a parent.
         * Saved contacts take priority over the response. Children are every tree item whose
         * parent key matches, including ones from earlier loads. Marking the node expandable makes
         * the next tap open or close it instead of reloading; with no node found, only the
         * progress is dismissed.
         */
        @Override
        protected void onPostExecute(ApiResponse<ContactListResult> result) {
            ContactTreeItem<ContactEn> node = null;
            for (ContactTreeItem<ContactEn> item : displayItems) {
                if (item.getKey().equals(key)) {
                    node = item;
                    break;
                }
            }
            if (node != null) {
                if (!treeItems.contains(node)) {
                    treeItems.add(node);
                }
                if (latest != null) {
                    addPersons(toContacts(latest), true);
                } else if (result != null && result.data != null) {
                    addDepartments(result.data.department_vo_list);
                    addPersons(result.data.staff_vo_list, false);
                }
                List<ContactTreeItem<ContactEn>> children = new ArrayList<>();
                for (ContactTreeItem<ContactEn> item : treeItems) {
                    if (key.equals(item.getParentKey())) {
                        children.add(item);
                    }
                }
                node.setChildren(children);
                node.setExpandable(true);
                contactAdapter.toggleItem(node);
                contactAdapter.notifyDataSetChanged();
            }
            dismissProgress();
        }
    }
}
