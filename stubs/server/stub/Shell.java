// Web service stand-in (stubs/server): the endpoints of the start and home screens (login, change password,
// notice board, leaderboard, working locations), written from what the app's screens send and read.
package stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Shell {
    private Shell() {
    }

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("EmployeeLogin", Shell::login);
        endpoints.put("ChangePassword", Shell::changePassword);
        endpoints.put("noticebord", Shell::noticeBoard);
        endpoints.put("DigitalLeaderBoard", Shell::leaderBoard);
        endpoints.put("GetLocation", Shell::locations);
    }

    /**
     * {Empcd, Password, Version, Imeino, DeviceToken, DeviceID}: 5001 unknown employee, 5002 wrong password,
     * 5005 a blocked employee (with the reason), 5003 / 5004 a device that the employee's device list lacks or
     * has not approved (only for employees that have such a list); else 5000 with PwdDays and the profile.
     */
    static Object login(JSONObject request, Store store) {
        JSONObject employee = store.employee(request.optString("Empcd"));
        if (employee == null) return status("5001", "Employee code not found");
        if (!employee.optString("Password").equals(request.optString("Password"))) {
            return status("5002", "Wrong password");
        }
        if (employee.has("Blocked")) return status("5005", employee.getString("Blocked"));
        JSONArray devices = employee.optJSONArray("Devices");
        if (devices != null) {
            JSONObject device = Store.find(devices, "DeviceID", request.optString("DeviceID"));
            if (device == null) return status("5003", "Device is not registered for this employee");
            if (!device.optBoolean("Approved")) return status("5004", "Device is registered but not approved");
        }
        employee.put("DeviceToken", request.optString("DeviceToken"));
        employee.put("Version", request.optString("Version"));
        employee.put("LastLogin", LocalDateTime.now().toString());

        JSONObject branch = store.find("branches", "Code", employee.optString("Branch"));
        if (branch == null) branch = new JSONObject();
        long pwdDays = ChronoUnit.DAYS.between(Store.date(employee.getString("PwdChanged")), LocalDate.now());
        return status("5000", "Login successful")
                .put("PwdDays", String.valueOf(pwdDays))
                .put("Empcd", employee.getString("Empcd"))
                .put("CurrBrcd", employee.optString("Branch"))
                .put("Name", employee.optString("Name"))
                .put("IsFinance", employee.optString("IsFinance", "N"))
                .put("IsSalesMan", employee.optString("IsSalesMan", "N"))
                .put("Branch_Address", branch.optString("Address"))
                .put("Branch_Lat", branch.optString("Lat"))
                .put("Branch_Long", branch.optString("Long"))
                .put("Branch_Radious", branch.optString("Radius"))
                .put("UserImage", employee.optString("UserImage"));
    }

    /** {Empcd, Tokenno, newpwd, oldpwd} -> [{Msg}]: the old password must match; the new one is stored, dated today. */
    static Object changePassword(JSONObject request, Store store) {
        JSONObject employee = store.employee(request.optString("Empcd"));
        String msg;
        if (employee == null) {
            msg = "Invalid Employee Code";
        } else if (!employee.optString("Password").equals(request.optString("oldpwd"))) {
            msg = "Old Password does not match";
        } else {
            employee.put("Password", request.optString("newpwd"));
            employee.put("PwdChanged", LocalDate.now().toString());
            msg = "Password updated successfully !!!";
        }
        return new JSONArray().put(new JSONObject().put("Msg", msg));
    }

    /** {Empcd, Tokenno} -> [{MessageTitle, MessageDescription}]: today's notices for all and for the employee's branch. */
    static Object noticeBoard(JSONObject request, Store store) {
        JSONObject employee = store.employee(request.optString("Empcd"));
        String branch = employee == null ? "" : employee.optString("Branch");
        LocalDate today = LocalDate.now();
        JSONArray notices = store.list("notices");
        JSONArray out = new JSONArray();
        for (int i = 0; i < notices.length(); i++) {
            JSONObject n = notices.getJSONObject(i);
            String forBranch = n.optString("Branch");
            if (!forBranch.isEmpty() && !forBranch.equalsIgnoreCase(branch)) continue;
            if (today.isBefore(Store.date(n.optString("From", "today")))
                    || today.isAfter(Store.date(n.optString("To", "today")))) continue;
            out.put(new JSONObject().put("MessageTitle", n.optString("Title"))
                    .put("MessageDescription", n.optString("Description")));
        }
        return out;
    }

    /**
     * {Empcd, Token, Branch} -> the employee's week (DayWiseScore, TotalScore, Rank, Level, Caps, UserImage), every
     * player ranked by the sum of the seven day scores (EmployeeRankWise) and the branches ranked by their players'
     * points (BrachWiseRank). Players are the employees with DayScores; a level is the highest whose Min is reached.
     */
    static Object leaderBoard(JSONObject request, Store store) {
        JSONArray employees = store.list("employees");
        List<JSONObject> players = new ArrayList<>();
        for (int i = 0; i < employees.length(); i++) {
            if (employees.getJSONObject(i).has("DayScores")) players.add(employees.getJSONObject(i));
        }
        players.sort((a, b) -> Integer.compare(total(b), total(a)));

        JSONArray playerRows = new JSONArray();
        Map<String, int[]> branches = new LinkedHashMap<>(); // branch code -> {points, caps, players}
        for (JSONObject p : players) {
            playerRows.put(new JSONObject().put("Empnm", p.optString("Name")).put("Empcd", p.getString("Empcd"))
                    .put("Rank", String.valueOf(rank(players, total(p))))
                    .put("Score", String.valueOf(total(p))).put("Level", level(store, total(p)))
                    .put("TotalCaps", String.valueOf(p.optInt("Caps"))).put("Image", p.optString("UserImage")));
            int[] b = branches.computeIfAbsent(p.optString("Branch"), k -> new int[3]);
            b[0] += total(p);
            b[1] += p.optInt("Caps");
            b[2]++;
        }
        List<Map.Entry<String, int[]>> branchList = new ArrayList<>(branches.entrySet());
        branchList.sort((a, b) -> Integer.compare(b.getValue()[0], a.getValue()[0]));
        JSONArray branchRows = new JSONArray();
        for (Map.Entry<String, int[]> e : branchList) {
            int[] b = e.getValue();
            int rank = 1;
            for (Map.Entry<String, int[]> other : branchList) if (other.getValue()[0] > b[0]) rank++;
            JSONObject branch = store.find("branches", "Code", e.getKey());
            branchRows.put(new JSONObject().put("Branch", branch == null ? e.getKey() : branch.optString("Name"))
                    .put("Caps", String.valueOf(b[1])).put("No_Of_SalesTeam", String.valueOf(b[2]))
                    .put("Points", String.valueOf(b[0])).put("Rank", String.valueOf(rank))
                    .put("WeekScore_Per_Person", String.valueOf(b[0] / b[2])));
        }

        JSONObject me = store.employee(request.optString("Empcd"));
        boolean playing = me != null && me.has("DayScores");
        int score = playing ? total(me) : 0;
        JSONArray days = new JSONArray();
        if (playing) {
            JSONObject week = new JSONObject();
            JSONArray scores = me.getJSONArray("DayScores");
            for (int d = 0; d < 7; d++) week.put("Day" + (d + 1), String.valueOf(scores.optInt(d)));
            days.put(week);
        }
        return new JSONObject().put("TotalScore", String.valueOf(score))
                .put("Rank", playing ? String.valueOf(rank(players, score)) : "")
                .put("Level", level(store, score)).put("Caps", String.valueOf(me == null ? 0 : me.optInt("Caps")))
                .put("UserImage", me == null ? "" : me.optString("UserImage"))
                .put("DayWiseScore", days).put("EmployeeRankWise", playerRows).put("BrachWiseRank", branchRows);
    }

    private static int total(JSONObject player) {
        JSONArray scores = player.getJSONArray("DayScores");
        int sum = 0;
        for (int d = 0; d < scores.length() && d < 7; d++) sum += scores.optInt(d);
        return sum;
    }

    /** 1 + the number of players with more points (equal points share a rank). */
    private static int rank(List<JSONObject> players, int score) {
        int rank = 1;
        for (JSONObject p : players) if (total(p) > score) rank++;
        return rank;
    }

    private static String level(Store store, int score) {
        JSONArray levels = store.list("levels");
        String name = "";
        int best = Integer.MIN_VALUE;
        for (int i = 0; i < levels.length(); i++) {
            JSONObject l = levels.getJSONObject(i);
            if (l.getInt("Min") <= score && l.getInt("Min") > best) {
                best = l.getInt("Min");
                name = l.getString("Name");
            }
        }
        return name;
    }

    /**
     * {Tokenno, empcd} -> GetLocationResult [{locationname, locationcode}]: the locations the employee may work at
     * (all when the employee has no Locations list). With an OfficeCode (B, R or G) -> the offices of that type,
     * each named "name : code".
     */
    static Object locations(JSONObject request, Store store) {
        JSONArray locations = store.list("locations");
        JSONArray out = new JSONArray();
        String office = request.optString("OfficeCode");
        JSONObject employee = store.employee(request.optString("empcd"));
        JSONArray allowed = employee == null ? null : employee.optJSONArray("Locations");
        for (int i = 0; i < locations.length(); i++) {
            JSONObject l = locations.getJSONObject(i);
            String code = l.getString("Code");
            if (!office.isEmpty()) {
                if (l.optString("Type").equalsIgnoreCase(office)) {
                    out.put(new JSONObject().put("locationname", l.optString("Name") + " : " + code)
                            .put("locationcode", code));
                }
            } else if (employee != null && (allowed == null || allowed.toList().contains(code))) {
                out.put(new JSONObject().put("locationname", l.optString("Name")).put("locationcode", code));
            }
        }
        return new JSONObject().put("GetLocationResult", out);
    }

    private static JSONObject status(String status, String message) {
        return new JSONObject().put("Status", status).put("Message", message);
    }
}
