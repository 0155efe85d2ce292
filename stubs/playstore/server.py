# Stand-in for the Play store's app pages (not reachable here): a small HTTP server on loopback.
# Usage: server.py APPS_DIR [CERT KEY PORT]  -- listens on 127.0.0.1 at a free port (or PORT, over HTTPS with the
# PEM certificate and key) and prints "PORT <n>" on stdout.
# GET /store/apps/details?id=<package>[&hl=..] reads APPS_DIR/<package>.json ({"name", "icon", "summary", "genre"})
# and answers a details page with the Open Graph and description meta tags a store page carries;
# an unknown package answers 404, as the store does.
# It also stands in for the app's backend (api.example, auth.backend.example): POST /auth/token exchanges a
# {"deviceToken"} for an {"accessToken"} it issues (a plain sign-in stand-in: any device token), and
# GET /api/similar?appId=<package>&limit=<n>, with an issued token as "Authorization: Bearer", answers
# {"apps": [{"appId", "title", "icon"}]}: the other apps of APPS_DIR with the same genre, by package name.
import html
import json
import os
import re
import secrets
import ssl
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

APPS = sys.argv[1]
TOKENS = set()


def load(package):
    path = os.path.join(APPS, package + ".json")
    if not re.fullmatch(r"[A-Za-z0-9_.]+", package) or not os.path.isfile(path):
        return None
    with open(path, encoding="utf-8") as f:
        return json.load(f)


class Store(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path == "/api/similar":
            self.similar(query.get("appId", [""])[0], int(query.get("limit", ["15"])[0]))
            return
        package = query.get("id", [""])[0]
        app = load(package)
        if url.path != "/store/apps/details" or app is None:
            self.send_error(404)
            return
        e = lambda v: html.escape(v, quote=True)
        page = ("<!doctype html><html><head><title>%s - Apps on Google Play</title>"
                '<meta property="og:title" content="%s - Apps on Google Play">'
                '<meta property="og:image" content="%s">'
                '<meta name="description" content="%s">'
                "</head><body><h1>%s</h1></body></html>") % (
            e(app["name"]), e(app["name"]), e(app.get("icon", "")), e(app.get("summary", "")), e(app["name"]))
        self.answer(page.encode("utf-8"), "text/html; charset=utf-8")

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        if urlparse(self.path).path != "/auth/token" or not body.get("deviceToken"):
            self.send_error(401 if urlparse(self.path).path == "/auth/token" else 404)
            return
        token = secrets.token_urlsafe(24)
        TOKENS.add(token)
        self.answer(json.dumps({"accessToken": token}).encode("utf-8"))

    def similar(self, package, limit):
        if self.headers.get("Authorization", "")[len("Bearer "):] not in TOKENS:
            self.send_error(401)
            return
        app = load(package)
        if app is None:
            self.send_error(404)
            return
        apps = []
        for name in sorted(os.listdir(APPS)):
            other = load(name[:-len(".json")]) if name.endswith(".json") and name != package + ".json" else None
            if other is not None and app.get("genre") and other.get("genre") == app.get("genre") and len(apps) < limit:
                apps.append({"appId": name[:-len(".json")], "title": other["name"], "icon": other.get("icon", "")})
        self.answer(json.dumps({"apps": apps}).encode("utf-8"))

    def answer(self, body, kind="application/json"):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[4]) if len(sys.argv) > 4 else 0), Store)
if len(sys.argv) > 4:
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(sys.argv[2], sys.argv[3])
    server.socket = tls.wrap_socket(server.socket, server_side=True)
print("PORT %d" % server.server_address[1], flush=True)
server.serve_forever()
