// Stands for the app's backend server, which can't be had: the messaging side (NetEase, the IM
// service): each account's IM identity (accid = its login name, a token of its own), the contacts
// of one's chat-open classes and talk groups, the chat permissions, and the message centre's
// system messages and notices (the system messages screen's too). On start it registers the
// accounts and teams with the IM service's stand-in (ImCloud).
package server;

import com.netease.nimlib.sdk.ImCloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class NetEaseApi {

	private NetEaseApi() {
	}

	/** Gives the IM service (afresh) every account and every team of the store. */
	static void register(Store db) {
		ImCloud.reset();
		for (Store.Account a : db.seed.Accounts) {
			ImCloud.addAccount(a.Account, db.imTokens.get(a.Id), a.NickName);
		}
		for (Store.Team t : db.teams.values()) {
			ImCloud.addTeam(t.Id, t.Name, accids(db, t.MemberIds));
		}
	}

	private static List<String> accids(Store db, List<Integer> ids) {
		List<String> accids = new ArrayList<>();
		for (int id : ids) {
			Store.Account a = db.account(id);
			if (a != null) {
				accids.add(a.Account);
			}
		}
		return accids;
	}

	/**
	 * NetEase/GetYunxinUserInfo?accountId=: the logged-in account's {accid, token}; an account
	 * made after the start gets its token (and its place in the IM service) here.
	 */
	static Reply getYunxinUserInfo(Req r) {
		Store.Account a = r.db.account(r.intParam("accountId"));
		if (a == null) {
			return Reply.fail("帐号不存在");
		}
		if (a.Id != r.user.Id) {
			return Reply.fail("无权获取该帐号的云信信息");
		}
		String token = r.db.imTokens.get(a.Id);
		if (token == null) {
			token = r.db.token();
			r.db.imTokens.put(a.Id, token);
			ImCloud.addAccount(a.Account, token, a.NickName);
		}
		return Reply.ok(Reply.obj("accid", a.Account, "token", token));
	}

	/** The body of GetYunxinFriendInfo and LoadNEPersonListByGroup (YunxinContactPostModel). */
	static final class ContactParams {
		int AccountId;
		int ClassId;
		String OrderBy;
		boolean OrderAsc;
		int PageIndex;
		int PageSize;
		String KeyWord;
	}

	private static ContactParams contactParams(Req r) {
		ContactParams p = r.body(ContactParams.class);
		if (p.AccountId != 0 && p.AccountId != r.user.Id) {
			throw new Reply.Fail("无权查看其他帐号的联系人");
		}
		return p;
	}

	/**
	 * NetEase/GetYunxinFriendInfo: the account's classes whose chat is open (ClassId 0 = all),
	 * paged, each with its other people whose NickName or AccId holds KeyWord; a class without
	 * such a person is left out.
	 */
	static Reply getYunxinFriendInfo(Req r) {
		ContactParams p = contactParams(r);
		List<Object> items = new ArrayList<>();
		for (Store.SchoolClass c : r.db.seed.Classes) {
			List<Integer> members = r.db.classMembers(c.Id);
			if (c.ChatOpen && members.contains(r.user.Id) && (p.ClassId == 0 || p.ClassId == c.Id)) {
				addGroup(r, items, members, p.KeyWord, "ClassId", c.Id, "ClassName", c.Name);
			}
		}
		return Reply.ok(Reply.page(items, p.PageIndex, p.PageSize));
	}

	/**
	 * NetEase/LoadNEPersonListByGroup: one item per IM team the account is in, ClassName being the
	 * team's name, with its other members, as GetYunxinFriendInfo filters them.
	 */
	static Reply loadNEPersonListByGroup(Req r) {
		ContactParams p = contactParams(r);
		List<Object> items = new ArrayList<>();
		for (Store.Team t : r.db.teams.values()) {
			if (t.MemberIds.contains(r.user.Id) && (p.ClassId == 0 || p.ClassId == t.ClassId)) {
				addGroup(r, items, t.MemberIds, p.KeyWord, "ClassId", t.ClassId, "ClassName", t.Name, "GroupId", t.Id);
			}
		}
		return Reply.ok(Reply.page(items, p.PageIndex, p.PageSize));
	}

	/** Adds {head…, PersonList} with the people other than the user that match the key word, if any. */
	private static void addGroup(Req r, List<Object> items, List<Integer> ids, String keyWord, Object... head) {
		String key = keyWord == null ? "" : Req.formDecode(keyWord).trim().toLowerCase(Locale.ROOT);
		List<Object> persons = new ArrayList<>();
		for (int id : ids) {
			Store.Account a = r.db.account(id);
			if (a != null && a.Id != r.user.Id && (a.NickName.toLowerCase(Locale.ROOT).contains(key)
					|| a.Account.toLowerCase(Locale.ROOT).contains(key))) {
				persons.add(Reply.obj("AccId", a.Account, "NickName", a.NickName));
			}
		}
		if (!persons.isEmpty()) {
			Object[] fields = java.util.Arrays.copyOf(head, head.length + 2);
			fields[head.length] = "PersonList";
			fields[head.length + 1] = persons;
			items.add(Reply.obj(fields));
		}
	}

	/** The account's system messages, newest first. */
	private static List<Store.SystemMessage> systemMessages(Req r) {
		List<Store.SystemMessage> mine = new ArrayList<>();
		for (Store.SystemMessage m : r.db.seed.SystemMessages) {
			if (m.AccountId == r.user.Id) {
				mine.add(m);
			}
		}
		mine.sort((a, b) -> a.CreateTime.equals(b.CreateTime) ? b.Id - a.Id : b.CreateTime.compareTo(a.CreateTime));
		return mine;
	}

	/** NetEase/GetNewNotify?accountId= (the client sends 0): the token's account's system messages, newest first. */
	static Reply getNewNotify(Req r) {
		List<Object> items = new ArrayList<>();
		for (Store.SystemMessage m : systemMessages(r)) {
			items.add(Reply.obj("Id", m.Id, "Content", m.Content, "CreateTime", m.CreateTime));
		}
		return Reply.ok(items);
	}

	/** The body of LoadNENoticeList2 (NENoticeParamsViewModel) and of LoadSystemNoticeList (SystemNoticeListParam, no TypeCode). */
	static final class NoticeParams {
		int AccountId;
		int TypeCode; // 1 system messages, 2 notices
		int PageIndex;
		int PageSize;
	}

	/**
	 * NetEase/LoadNENoticeList2: the account's system messages (TypeCode 1) or the notices of its
	 * classes (2), newest first, paged.
	 */
	static Reply loadNENoticeList2(Req r) {
		NoticeParams p = r.body(NoticeParams.class);
		if (p.AccountId != 0 && p.AccountId != r.user.Id) {
			return Reply.fail("无权查看其他帐号的消息");
		}
		List<Object> items = new ArrayList<>();
		if (p.TypeCode == 1) {
			items = systemMessageItems(r);
		} else if (p.TypeCode == 2) {
			List<Store.Notice> notices = new ArrayList<>();
			for (Store.Notice n : r.db.seed.Notices) {
				if (r.db.classMembers(n.ClassId).contains(r.user.Id)) {
					notices.add(n);
				}
			}
			notices.sort((a, b) -> a.CreateTime.equals(b.CreateTime) ? b.Id - a.Id : b.CreateTime.compareTo(a.CreateTime));
			for (Store.Notice n : notices) {
				items.add(Reply.obj("Id", n.Id, "Content", n.Content, "CreateTime", n.CreateTime, "TypeName", "通知"));
			}
		} else {
			return Reply.fail("消息类型不存在");
		}
		return Reply.ok(Reply.page(items, p.PageIndex, p.PageSize));
	}

	/** Public/LoadSystemNoticeList (the system messages screen): the account's system messages, newest first, paged. */
	static Reply loadSystemNoticeList(Req r) {
		NoticeParams p = r.body(NoticeParams.class);
		if (p.AccountId != r.user.Id) {
			return Reply.fail("无权查看其他帐号的消息");
		}
		return Reply.ok(Reply.page(systemMessageItems(r), p.PageIndex, p.PageSize));
	}

	/** The account's system messages as the paged lists show them, newest first. */
	private static List<Object> systemMessageItems(Req r) {
		List<Object> items = new ArrayList<>();
		for (Store.SystemMessage m : systemMessages(r)) {
			items.add(Reply.obj("Id", m.Id, "Content", m.Content, "CreateTime", m.CreateTime, "TypeName", "系统消息"));
		}
		return items;
	}

	/** The team a group id names: a team id, or a class number (its class team). */
	private static Store.Team team(Req r, String groupId) {
		if (groupId == null || groupId.trim().isEmpty()) {
			return null;
		}
		Store.Team t = r.db.teams.get(groupId.trim());
		return t != null ? t : r.db.teams.get("t" + groupId.trim());
	}

	/** NetEase/NEGetWkInfo?groupId=(may be empty)&accId=: the account behind an IM accid. */
	static Reply getWkInfo(Req r) {
		Store.Account a = r.db.account(r.param("accId"));
		if (a == null) {
			return Reply.fail("用户不存在");
		}
		String groupId = r.param("groupId");
		Store.Team t = team(r, groupId);
		return Reply.ok(Reply.obj("GroupId", groupId == null ? "" : groupId, "ClassId", t == null ? 0 : t.ClassId,
				"AccId", a.Account, "AccountId", a.Id));
	}

	/**
	 * NetEase/NEPersonIsHavePermiss?ownAccountid=&otherAccountid=&classId= (0 = any class both are
	 * in): ClassHavePermiss = that class's chat is open; PersonHavePermiss = both are in a chat-open
	 * class and the other's own chat permission is on.
	 */
	static Reply personIsHavePermiss(Req r) {
		if (r.intParam("ownAccountid") != r.user.Id) {
			return Reply.fail("无权操作其他帐号");
		}
		Store.Account other = r.db.account(r.intParam("otherAccountid"));
		if (other == null) {
			return Reply.fail("用户不存在");
		}
		int classId = r.intParam("classId");
		Store.SchoolClass shared = null;
		for (Store.SchoolClass c : r.db.seed.Classes) {
			List<Integer> members = r.db.classMembers(c.Id);
			if ((classId == 0 || c.Id == classId) && members.contains(r.user.Id) && members.contains(other.Id)
					&& (shared == null || !shared.ChatOpen)) {
				shared = c;
			}
		}
		Store.SchoolClass asked = classId == 0 ? shared : r.db.schoolClass(classId);
		boolean classOpen = asked != null && asked.ChatOpen;
		boolean personOpen = shared != null && shared.ChatOpen && !other.ChatOff;
		return Reply.ok(Reply.obj("ClassId", asked == null ? classId : asked.Id, "ClassHavePermiss", classOpen,
				"OwnAccountId", r.user.Id, "OtherAccountId", other.Id, "PersonHavePermiss", personOpen));
	}

	/** NetEase/NEClassIsHavePermiss?classId=&accountId=: whether the account may chat in that class. */
	static Reply classIsHavePermiss(Req r) {
		int classId = r.intParam("classId");
		Store.Account a = r.db.account(r.intParam("accountId"));
		if (a == null) {
			return Reply.fail("帐号不存在");
		}
		Store.SchoolClass c = r.db.schoolClass(classId);
		boolean open = c != null && c.ChatOpen && r.db.classMembers(classId).contains(a.Id);
		return Reply.ok(Reply.obj("ClassId", classId, "AccountId", a.Id, "ClassHavePermiss", open));
	}

	/**
	 * NetEase/NEUpdateGroupMembersByGroup?groupId=&accountId=: a member of the team's class who is
	 * not in the team yet (he joined the class later) is added to it, in the IM service too.
	 */
	static Reply updateGroupMembersByGroup(Req r) {
		Store.Account a = r.db.account(r.intParam("accountId"));
		if (a == null || a.Id != r.user.Id) {
			return Reply.fail("无权操作其他帐号");
		}
		Store.Team t = team(r, r.param("groupId"));
		if (t == null) {
			return Reply.fail("交流群不存在");
		}
		if (!r.db.classMembers(t.ClassId).contains(a.Id)) {
			return Reply.fail("您不是该班级的成员");
		}
		if (!t.MemberIds.contains(a.Id)) {
			t.MemberIds.add(a.Id);
			ImCloud.addTeam(t.Id, t.Name, accids(r.db, t.MemberIds));
		}
		return Reply.ok(null, "更新成功");
	}
}
