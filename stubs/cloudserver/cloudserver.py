# Stand-in Google Drive v3 storage server, Microsoft (OneDrive) and Dropbox sign-in and storage server (the real services can't be reached here): HTTPS, files stored in a folder.
"""
Serves only the requests the app's Drive code (unnamed.DriveHelper over the Google API client, unnamed.GoogleDriveStorage
over OkHttp) and OneDrive sign-in (EmptyClickListener kind 26 in the browser, unnamed.OneDriveAuth) send, on the hosts
www.googleapis.com, login.microsoftonline.com and graph.microsoft.com (the test maps them to 127.0.0.1 with a hosts
file), and OneDrive's storage (unnamed.OneDriveFileSystem, CloudPath and FileEntry of type 2) on graph.microsoft.com;
Dropbox's sign-in and storage on www.dropbox.com, api.dropboxapi.com and content.dropboxapi.com.

  Drive:  GET /drive/v3/files?q=...  (clauses joined by "and": 'ID' in parents, name = 'N', name contains 'N',
          mimeType = 'M', mimeType != 'M', trashed = false), POST /drive/v3/files (folder or metadata),
          POST /upload/drive/v3/files?uploadType=resumable then PUT to the session URL it returns,
          POST /upload/drive/v3/files?uploadType=multipart, PATCH /upload/drive/v3/files/ID?uploadType=media,
          GET /drive/v3/files/ID[?alt=media], DELETE /drive/v3/files/ID (a folder with everything in it),
          GET /drive/v3/about (storageQuota of the disk holding the folder).
          A file's resource carries its size and md5Checksum (of the stored bytes).
  Microsoft sign-in: GET /<tenant>/oauth2/v2.0/authorize (what the browser opens), POST /<tenant>/oauth2/v2.0/token.
  OneDrive (Graph v1.0, the app folder only): GET /me/drive (quota), GET /me/drive/special/approot, and on
          /me/drive/items/approot[:/PATH:]: GET (the item), GET /children, POST /children (a folder, 409 when the name
          is taken), PUT /content and GET /content (a file's bytes), DELETE (a folder with everything in it).
          The app folder's items are plain files and folders under ROOT/onedrive.
  Dropbox sign-in (EmptyClickListener kind 13 in the browser, unnamed.DropboxAuth): GET www.dropbox.com/oauth2/authorize,
          POST api.dropboxapi.com/oauth2/token (code with the PKCE check, or refresh token).
  Dropbox (API v2, the app folder only; unnamed.DropboxClient, CloudPath and FileEntry of type 0): on api.dropboxapi.com
          /2/users/get_current_account, /2/users/get_space_usage, /2/files/get_metadata, /2/files/list_folder
          (one page), /2/files/create_folder_v2, /2/files/delete_v2; on content.dropboxapi.com /2/files/upload,
          /2/files/upload_session/start, append_v2 and finish, /2/files/download. Paths that are not there answer 409
          with Dropbox's error summary. The app folder's items are plain files and folders under ROOT/dropbox, upload
          sessions' parts in ROOT/dropbox-sessions.

Each file's bytes are kept in ROOT/blobs/ID, the metadata of all files in ROOT/index.json. Requests need an
"Authorization: Bearer <token>" header (any token the sign-in stand-in issued: it must start with TOKEN_PREFIX),
except the upload-session PUT, which is authorised by its session id, as Google does.

usage: cloudserver.py ROOT CERT.pem KEY.pem PORT
"""
import base64
import gzip
import hashlib
import json
import os
import re
import shutil
import ssl
import sys
import threading
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs, quote, unquote

FOLDER = "application/vnd.google-apps.folder"
TOKEN_PREFIX = "standin-"
ROOT = None
lock = threading.RLock()
sessions = {}
codes = {}
refresh_tokens = {}
ACCOUNT = "onedrive.tester@example.com"
DROPBOX_ACCOUNT = "dropbox.tester@example.com"


def load():
    p = os.path.join(ROOT, "index.json")
    if not os.path.exists(p):
        return {}
    with open(p) as f:
        return json.load(f)


def save(index):
    p = os.path.join(ROOT, "index.json")
    with open(p + ".tmp", "w") as f:
        json.dump(index, f)
    os.replace(p + ".tmp", p)


def blob(fid):
    return os.path.join(ROOT, "blobs", fid)


def now():
    return time.strftime("%Y-%m-%dT%H:%M:%S.000Z", time.gmtime())


def resource(fid, meta):
    r = {"kind": "drive#file", "id": fid, "name": meta["name"], "mimeType": meta["mimeType"],
         "parents": meta["parents"], "modifiedTime": meta["modifiedTime"]}
    if meta["mimeType"] != FOLDER:
        r["size"] = str(meta.get("size", 0))
        if os.path.exists(blob(fid)):
            with open(blob(fid), "rb") as f:
                r["md5Checksum"] = hashlib.md5(f.read()).hexdigest()
    return r


def split_clauses(q):
    out, cur, quoted, i = [], "", False, 0
    while i < len(q):
        c = q[i]
        if c == "\\" and quoted and i + 1 < len(q):
            cur += q[i:i + 2]
            i += 2
            continue
        if c == "'":
            quoted = not quoted
        if not quoted and q[i:i + 5].lower() == " and ":
            out.append(cur.strip())
            cur = ""
            i += 5
            continue
        cur += c
        i += 1
    if cur.strip():
        out.append(cur.strip())
    return out


def unquote_lit(s):
    s = s.strip()
    if not (s.startswith("'") and s.endswith("'")):
        raise ValueError("not a string literal: " + s)
    return re.sub(r"\\(.)", r"\1", s[1:-1])


def matcher(q):
    tests = []
    for clause in split_clauses(q or ""):
        m = re.fullmatch(r"('(?:[^'\\]|\\.)*')\s+in\s+parents", clause)
        if m:
            pid = unquote_lit(m.group(1))
            tests.append(lambda f, pid=pid: pid in f["parents"])
            continue
        m = re.fullmatch(r"(name|mimeType)\s*(=|!=|contains)\s*('(?:[^'\\]|\\.)*')", clause)
        if m:
            field, op, val = m.group(1), m.group(2), unquote_lit(m.group(3))
            if op == "=":
                tests.append(lambda f, a=field, v=val: f[a] == v)
            elif op == "!=":
                tests.append(lambda f, a=field, v=val: f[a] != v)
            else:
                tests.append(lambda f, a=field, v=val: v in f[a])
            continue
        if re.fullmatch(r"trashed\s*=\s*false", clause):
            continue  # nothing is ever trashed here: deletes are permanent
        raise ValueError("unsupported query clause: " + clause)
    return lambda f: all(t(f) for t in tests)


def delete_tree(index, fid):
    for child in [k for k, v in index.items() if fid in v["parents"]]:
        delete_tree(index, child)
    index.pop(fid, None)
    if os.path.exists(blob(fid)):
        os.remove(blob(fid))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("cloudserver: " + (fmt % args) + "\n")

    # ---- plumbing ----
    def body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            data = b""
            while True:
                size = int(self.rfile.readline().strip().split(b";")[0], 16)
                if size == 0:
                    while self.rfile.readline().strip():
                        pass
                    break
                data += self.rfile.read(size)
                self.rfile.readline()
        else:
            data = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if self.headers.get("Content-Encoding", "").lower() == "gzip":
            data = gzip.decompress(data)
        return data

    def send(self, code, obj=None, raw=None, ctype="application/json; charset=UTF-8", headers=None):
        data = raw if raw is not None else (json.dumps(obj).encode() if obj is not None else b"")
        self.send_response(code)
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        if data or code not in (204,):
            self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def error(self, code, message):
        self.send(code, {"error": {"code": code, "message": message}})

    def authorised(self):
        auth = self.headers.get("Authorization", "")
        return auth.startswith("Bearer " + TOKEN_PREFIX) and len(auth) > len("Bearer " + TOKEN_PREFIX)

    def route(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        host = (self.headers.get("Host") or "").split(":")[0]
        try:
            if host == "login.microsoftonline.com":
                return self.signin(url.path, query)
            if host == "www.dropbox.com" or url.path == "/oauth2/token" and host == "api.dropboxapi.com":
                return self.dropbox_signin(url.path, query)
            if host in ("api.dropboxapi.com", "content.dropboxapi.com"):
                return self.dropbox(url.path) if self.authorised() else self.error(401, "invalid_access_token")
            if host == "graph.microsoft.com":
                return self.graph(url.path) if self.authorised() else self.error(401, "InvalidAuthenticationToken")
            if url.path.startswith("/upload/drive/v3/files") and "upload_id" in query and self.command == "PUT":
                return self.drive_session_put(query["upload_id"])
            if not self.authorised():
                return self.error(401, "Invalid Credentials")
            return self.drive(url.path, query)
        except ValueError as e:
            return self.error(400, str(e))

    do_GET = do_POST = do_PUT = do_PATCH = do_DELETE = lambda self: self.route()

    # ---- Drive ----
    def drive(self, path, query):
        m = re.fullmatch(r"/(upload/)?drive/v3/files(?:/([^/]+))?", path)
        if path == "/drive/v3/about" and self.command == "GET":
            du = shutil.disk_usage(ROOT)
            return self.send(200, {"storageQuota": {"limit": str(du.total), "usage": str(du.used)}})
        if not m:
            return self.error(404, "no such endpoint: " + path)
        upload, fid = m.group(1), m.group(2)
        with lock:
            index = load()
            if fid is None and self.command == "GET":
                match = matcher(query.get("q"))
                files = [resource(k, v) for k, v in sorted(index.items(), key=lambda kv: kv[1]["created"]) if match(v)]
                return self.send(200, {"kind": "drive#fileList", "files": files})
            if fid is None and self.command == "POST":
                kind = query.get("uploadType")
                data = self.body()
                if kind == "resumable":
                    meta = json.loads(data or b"{}")
                    sid = uuid.uuid4().hex
                    sessions[sid] = meta
                    loc = "https://www.googleapis.com/upload/drive/v3/files?uploadType=resumable&upload_id=" + sid
                    return self.send(200, raw=b"", headers={"Location": loc})
                if kind == "multipart":
                    meta, content = self.multipart(data)
                    return self.send(200, resource(*self.create(index, meta, content)))
                return self.send(200, resource(*self.create(index, json.loads(data or b"{}"), None)))
            if fid is not None and fid not in index:
                return self.error(404, "File not found: " + fid)
            if self.command == "GET":
                if query.get("alt") == "media":
                    with open(blob(fid), "rb") as f:
                        return self.send(200, raw=f.read(), ctype="application/octet-stream")
                return self.send(200, resource(fid, index[fid]))
            if self.command == "PATCH" and upload:
                content = self.body()
                with open(blob(fid), "wb") as f:
                    f.write(content)
                index[fid]["size"] = len(content)
                index[fid]["modifiedTime"] = now()
                save(index)
                return self.send(200, resource(fid, index[fid]))
            if self.command == "DELETE":
                delete_tree(index, fid)
                save(index)
                return self.send(204)
        return self.error(405, self.command + " " + path)

    def create(self, index, meta, content):
        fid = uuid.uuid4().hex
        parents = meta.get("parents") or ["root"]
        entry = {"name": meta.get("name", "Untitled"), "mimeType": meta.get("mimeType") or "application/octet-stream",
                 "parents": parents, "modifiedTime": now(), "created": time.time(), "size": 0}
        if content is None and meta.get("mimeType") == FOLDER:
            entry["mimeType"] = FOLDER
        else:
            with open(blob(fid), "wb") as f:
                f.write(content or b"")
            entry["size"] = len(content or b"")
        index[fid] = entry
        save(index)
        return fid, entry

    def multipart(self, data):
        boundary = re.search(r'boundary="?([^";]+)"?', self.headers.get("Content-Type", "")).group(1).encode()
        parts = [p for p in data.split(b"--" + boundary) if p.strip() not in (b"", b"--")]
        out = []
        for p in parts[:2]:
            head, _, rest = p.partition(b"\r\n\r\n")
            out.append(rest[:-2] if rest.endswith(b"\r\n") else rest)
        return json.loads(out[0]), out[1]

    def drive_session_put(self, sid):
        content = self.body()
        with lock:
            meta = sessions.pop(sid, None)
            if meta is None:
                return self.error(404, "No such upload session")
            index = load()
            return self.send(200, resource(*self.create(index, meta, content)))

    # ---- OneDrive (Microsoft Graph) ----
    def graph_item(self, rel):
        p = os.path.join(ROOT, "onedrive", rel)
        st = os.stat(p)
        item = {"id": rel or "approot", "name": os.path.basename(rel) or "AppDash",
                "lastModifiedDateTime": time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime(st.st_mtime))}
        if os.path.isdir(p):
            item["folder"] = {"childCount": len(os.listdir(p))}
            item["size"] = 0
        else:
            item["file"] = {"mimeType": "application/octet-stream"}
            item["size"] = st.st_size
        return item

    def graph(self, path):
        top = os.path.join(ROOT, "onedrive")
        os.makedirs(top, exist_ok=True)
        if path == "/v1.0/me/drive" and self.command == "GET":
            du = shutil.disk_usage(ROOT)
            return self.send(200, {"quota": {"total": du.total, "remaining": du.free, "used": du.used}})
        if path == "/v1.0/me/drive/special/approot" and self.command == "GET":
            return self.send(200, self.graph_item(""))
        m = re.fullmatch(r"/v1\.0/me/drive/items/approot(?::/(.+?)(?::(/\w+))?|(/\w+))?", path)
        if not m:
            return self.error(404, "no such endpoint: " + path)
        segments = [unquote(s) for s in (m.group(1) or "").split("/") if s]
        if any(s in (".", "..") or "/" in s for s in segments):
            raise ValueError("bad path")
        rel, suffix = "/".join(segments), m.group(2) or m.group(3) or ""
        p = os.path.join(top, rel)
        with lock:
            if suffix == "/content" and self.command == "PUT":
                os.makedirs(os.path.dirname(p), exist_ok=True)
                with open(p, "wb") as f:
                    f.write(self.body())
                return self.send(201, self.graph_item(rel))
            if not os.path.exists(p):
                return self.error(404, "itemNotFound")
            if suffix == "" and self.command == "GET":
                return self.send(200, self.graph_item(rel))
            if suffix == "" and self.command == "DELETE":
                shutil.rmtree(p) if os.path.isdir(p) else os.remove(p)
                return self.send(204)
            if suffix == "/content" and self.command == "GET":
                with open(p, "rb") as f:
                    return self.send(200, raw=f.read(), ctype="application/octet-stream")
            if suffix == "/children" and self.command == "GET":
                return self.send(200, {"value": [self.graph_item(os.path.join(rel, n).lstrip("/")) for n in sorted(os.listdir(p))]})
            if suffix == "/children" and self.command == "POST":
                name = json.loads(self.body())["name"]
                if "/" in name or name in (".", ".."):
                    raise ValueError("bad name")
                if os.path.exists(os.path.join(p, name)):
                    return self.error(409, "nameAlreadyExists")
                os.mkdir(os.path.join(p, name))
                return self.send(201, self.graph_item(os.path.join(rel, name).lstrip("/")))
        return self.error(405, self.command + " " + path)

    # ---- Dropbox (API v2, app folder) ----
    def dropbox_meta(self, rel):
        p = os.path.join(ROOT, "dropbox", rel)
        meta = {".tag": "folder" if os.path.isdir(p) else "file", "name": os.path.basename(rel), "id": "id:" + rel,
                "path_lower": "/" + rel.lower(), "path_display": "/" + rel}
        if meta[".tag"] == "file":
            meta["size"] = os.path.getsize(p)
            meta["server_modified"] = time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime(os.path.getmtime(p)))
        return meta

    def dropbox_path(self, args):
        rel = args["path"].strip("/")
        if any(s in ("", ".", "..") for s in rel.split("/")) and rel != "":
            raise ValueError("bad path")
        return rel, os.path.join(ROOT, "dropbox", rel)

    def dropbox(self, path):
        for top in ("dropbox", "dropbox-sessions"):
            os.makedirs(os.path.join(ROOT, top), exist_ok=True)
        content = self.headers.get("Dropbox-API-Arg")
        args = json.loads(content) if content else json.loads(self.body() or b"{}")
        data = self.body() if content else b""
        with lock:
            if path == "/2/users/get_current_account":
                return self.send(200, {"account_id": "dbid:standin", "email": DROPBOX_ACCOUNT})
            if path == "/2/users/get_space_usage":
                du = shutil.disk_usage(ROOT)
                return self.send(200, {"used": du.used, "allocation": {".tag": "individual", "allocated": du.total}})
            if path == "/2/files/upload_session/start":
                sid = uuid.uuid4().hex
                with open(os.path.join(ROOT, "dropbox-sessions", sid), "wb") as f:
                    f.write(data)
                return self.send(200, {"session_id": sid})
            if path.startswith("/2/files/upload_session/"):
                cursor = args["cursor"]
                part = os.path.join(ROOT, "dropbox-sessions", re.sub(r"\W", "", cursor["session_id"]))
                if not os.path.exists(part) or os.path.getsize(part) != cursor["offset"]:
                    return self.send(409, {"error_summary": "incorrect_offset/", "error": {".tag": "incorrect_offset"}})
                with open(part, "ab") as f:
                    f.write(data)
                if path.endswith("/append_v2"):
                    return self.send(200, None, raw=b"null")
                rel, p = self.dropbox_path(args["commit"])
                os.makedirs(os.path.dirname(p), exist_ok=True)
                os.replace(part, p)
                return self.send(200, self.dropbox_meta(rel))
            rel, p = self.dropbox_path(args)
            if path == "/2/files/upload":
                os.makedirs(os.path.dirname(p), exist_ok=True)
                with open(p, "wb") as f:
                    f.write(data)
                return self.send(200, self.dropbox_meta(rel))
            if path == "/2/files/create_folder_v2":
                if os.path.exists(p):
                    return self.send(409, {"error_summary": "path/conflict/folder/", "error": {".tag": "path"}})
                os.makedirs(p)
                return self.send(200, {"metadata": self.dropbox_meta(rel)})
            if not os.path.exists(p):
                tag = "path_lookup" if path == "/2/files/delete_v2" else "path"
                return self.send(409, {"error_summary": tag + "/not_found/", "error": {".tag": tag}})
            if path == "/2/files/get_metadata" and rel:
                return self.send(200, self.dropbox_meta(rel))
            if path == "/2/files/list_folder":
                walk = [(d, n) for d, dirs, files in os.walk(p) for n in dirs + files] if args.get("recursive") else [(p, n) for n in os.listdir(p)]
                entries = [self.dropbox_meta(os.path.relpath(os.path.join(d, n), os.path.join(ROOT, "dropbox"))) for d, n in sorted(walk)]
                return self.send(200, {"entries": entries, "cursor": "", "has_more": False})
            if path == "/2/files/delete_v2" and rel:
                meta = self.dropbox_meta(rel)
                shutil.rmtree(p) if os.path.isdir(p) else os.remove(p)
                return self.send(200, {"metadata": meta})
            if path == "/2/files/download" and os.path.isfile(p):
                with open(p, "rb") as f:
                    return self.send(200, raw=f.read(), ctype="application/octet-stream",
                                     headers={"Dropbox-API-Result": json.dumps(self.dropbox_meta(rel))})
        return self.error(400, "unsupported call: " + path)

    def dropbox_signin(self, path, query):
        """Dropbox's sign-in stand-in: /oauth2/authorize signs in DROPBOX_ACCOUNT at once and redirects back with a code;
        /oauth2/token trades the code (checked against its PKCE challenge and redirect_uri) or a refresh token for
        made-up tokens. The app key is not checked."""
        if path == "/oauth2/authorize" and self.command == "GET":
            return self.authorize(query, DROPBOX_ACCOUNT)
        if path != "/oauth2/token" or self.command != "POST":
            return self.error(404, "no such endpoint: " + path)
        return self.token()

    # ---- Microsoft sign-in (OneDrive) ----
    def signin(self, path, query):
        """The sign-in stand-in: /authorize signs in ACCOUNT (or the login_hint) at once and redirects back with a
        code; /token trades the code (checked against its PKCE challenge and redirect_uri) or a refresh token for
        made-up tokens and an unsigned ID token naming the account. Client ids are not checked."""
        m = re.fullmatch(r"/([^/]+)/oauth2/v2\.0/(authorize|token)", path)
        if not m:
            return self.error(404, "no such endpoint: " + path)
        if m.group(2) == "authorize" and self.command == "GET":
            return self.authorize(query, query.get("login_hint") or ACCOUNT)
        if m.group(2) != "token" or self.command != "POST":
            return self.error(405, self.command + " " + path)
        return self.token()

    def authorize(self, query, account):
        if query.get("response_type") != "code" or query.get("code_challenge_method") != "S256":
            return self.error(400, "unsupported authorization request")
        code = uuid.uuid4().hex
        with lock:
            codes[code] = {"challenge": query["code_challenge"], "redirect_uri": query["redirect_uri"], "account": account}
        loc = query["redirect_uri"] + "?code=" + code + "&state=" + quote(query.get("state", ""), safe="")
        return self.send(302, raw=b"", headers={"Location": loc})

    def token(self):
        form = {k: v[0] for k, v in parse_qs(self.body().decode()).items()}
        with lock:
            if form.get("grant_type") == "authorization_code":
                grant = codes.pop(form.get("code", ""), None)
                verifier = form.get("code_verifier", "").encode()
                challenge = base64.urlsafe_b64encode(hashlib.sha256(verifier).digest()).rstrip(b"=").decode()
                if grant is None or grant["challenge"] != challenge or grant["redirect_uri"] != form.get("redirect_uri"):
                    return self.send(400, {"error": "invalid_grant", "error_description": "bad code, verifier or redirect_uri"})
                account = grant["account"]
            elif form.get("grant_type") == "refresh_token" and form.get("refresh_token") in refresh_tokens:
                account = refresh_tokens[form["refresh_token"]]
            else:
                return self.send(400, {"error": "invalid_grant", "error_description": "unknown grant"})
            refresh = uuid.uuid4().hex
            refresh_tokens[refresh] = account
        b64 = lambda o: base64.urlsafe_b64encode(json.dumps(o).encode()).rstrip(b"=").decode()
        id_token = b64({"alg": "none"}) + "." + b64({"email": account, "preferred_username": account}) + "."
        return self.send(200, {"token_type": "Bearer", "access_token": TOKEN_PREFIX + uuid.uuid4().hex,
                               "refresh_token": refresh, "expires_in": 3600, "id_token": id_token})


def main():
    global ROOT
    ROOT, cert, key, port = sys.argv[1], sys.argv[2], sys.argv[3], int(sys.argv[4])
    os.makedirs(os.path.join(ROOT, "blobs"), exist_ok=True)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    server.socket = ctx.wrap_socket(server.socket, server_side=True)
    print("listening", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
