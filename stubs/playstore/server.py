# Stand-in for the Play store's app pages (not reachable here): a small HTTP server on loopback.
# Usage: server.py APPS_DIR  -- listens on 127.0.0.1 at a free port and prints "PORT <n>" on stdout.
# GET /store/apps/details?id=<package>[&hl=..] reads APPS_DIR/<package>.json ({"name", "icon", "summary"})
# and answers a details page with the Open Graph and description meta tags a store page carries;
# an unknown package answers 404, as the store does.
import html
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

APPS = sys.argv[1]


class Store(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        package = parse_qs(url.query).get("id", [""])[0]
        path = os.path.join(APPS, package + ".json")
        if url.path != "/store/apps/details" or not re.fullmatch(r"[A-Za-z0-9_.]+", package) or not os.path.isfile(path):
            self.send_error(404)
            return
        with open(path, encoding="utf-8") as f:
            app = json.load(f)
        e = lambda v: html.escape(v, quote=True)
        page = ("<!doctype html><html><head><title>%s - Apps on Google Play</title>"
                '<meta property="og:title" content="%s - Apps on Google Play">'
                '<meta property="og:image" content="%s">'
                '<meta name="description" content="%s">'
                "</head><body><h1>%s</h1></body></html>") % (
            e(app["name"]), e(app["name"]), e(app.get("icon", "")), e(app.get("summary", "")), e(app["name"]))
        body = page.encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/html; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


server = ThreadingHTTPServer(("127.0.0.1", 0), Store)
print("PORT %d" % server.server_address[1], flush=True)
server.serve_forever()
