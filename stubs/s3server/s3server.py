# Stand-in S3 server (no registry here serves one): a small path-style S3 HTTP API storing objects as files in a folder.
"""
Serves the requests the app's S3 client (unnamed.S3Storage, CloudPath, FileEntry) sends, path-style
(http://HOST:PORT/BUCKET/KEY), each checked against AWS Signature Version 4 with the one access key and
secret key given on the command line (a wrong key answers 403 InvalidAccessKeyId, a wrong secret 403
SignatureDoesNotMatch; the request time is not checked against the clock):
  GET    /BUCKET?list-type=2[&prefix=][&delimiter=][&max-keys=][&continuation-token=][&encoding-type=url]  ListObjectsV2
  HEAD   /BUCKET/KEY     object size (Content-Length), 404 when missing
  GET    /BUCKET/KEY     object bytes
  PUT    /BUCKET/KEY     stores the body
  DELETE /BUCKET/KEY     removes the object (204, also when missing)
  POST   /BUCKET?delete  DeleteObjects (a <Delete> body of <Object><Key> entries)
Objects are files under ROOT/BUCKET/KEY (KEY's "/" are folders there), so a key cannot also be the prefix of
another key. Buckets are the folders given with --bucket. It listens on 127.0.0.1 only and prints
"listening PORT" once it serves.

  python3 s3server.py --root DIR --bucket NAME --access-key ID --secret-key SECRET [--port N]
"""
import argparse
import hashlib
import hmac
import os
import sys
import urllib.parse
import xml.etree.ElementTree as ET
from email.utils import formatdate
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

ARGS = None


def error(handler, status, code, message):
    body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>%s</Code><Message>%s</Message></Error>"
            % (code, message)).encode()
    handler.send_response(status)
    handler.send_header("Content-Type", "application/xml")
    handler.send_header("Content-Length", str(len(body)))
    handler.end_headers()
    if handler.command != "HEAD":
        handler.wfile.write(body)


def signing_key(secret, date, region):
    key = hmac.new(("AWS4" + secret).encode(), date.encode(), hashlib.sha256).digest()
    for part in (region, "s3", "aws4_request"):
        key = hmac.new(key, part.encode(), hashlib.sha256).digest()
    return key


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("s3server: " + (fmt % args) + "\n")

    def read_body(self):
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length else b""

    def authorized(self, body):
        """AWS Signature Version 4 as the client computes it: host, x-amz-* and content-md5 headers signed."""
        auth = self.headers.get("Authorization") or ""
        if not auth.startswith("AWS4-HMAC-SHA256 "):
            error(self, 403, "AccessDenied", "missing signature")
            return False
        fields = dict(p.strip().split("=", 1) for p in auth[len("AWS4-HMAC-SHA256 "):].split(","))
        credential = fields.get("Credential", "").split("/")
        if len(credential) != 5 or credential[0] != ARGS.access_key:
            error(self, 403, "InvalidAccessKeyId", "The AWS Access Key Id you provided does not exist in our records.")
            return False
        access, date, region, service, terminal = credential
        payload_hash = self.headers.get("x-amz-content-sha256") or ""
        if payload_hash != "UNSIGNED-PAYLOAD" and payload_hash != hashlib.sha256(body).hexdigest():
            error(self, 400, "XAmzContentSHA256Mismatch", "payload hash does not match")
            return False
        path, _, query = self.path.partition("?")
        pairs = []
        for pair in query.split("&") if query else []:
            name, _, value = pair.partition("=")
            pairs.append((name, value))
        canonical_query = "&".join(n + "=" + v for n, v in sorted(pairs))
        names = fields.get("SignedHeaders", "").split(";")
        canonical_headers = "".join(n + ":" + (self.headers.get(n) or "").strip() + "\n" for n in names)
        canonical_request = "\n".join([self.command, path, canonical_query, canonical_headers,
                                       ";".join(names), payload_hash])
        amz_date = self.headers.get("x-amz-date") or ""
        scope = "/".join([date, region, service, terminal])
        to_sign = "\n".join(["AWS4-HMAC-SHA256", amz_date, scope,
                             hashlib.sha256(canonical_request.encode()).hexdigest()])
        expected = hmac.new(signing_key(ARGS.secret_key, date, region), to_sign.encode(), hashlib.sha256).hexdigest()
        if not hmac.compare_digest(expected, fields.get("Signature", "")):
            error(self, 403, "SignatureDoesNotMatch",
                  "The request signature we calculated does not match the signature you provided.")
            return False
        return True

    def target(self):
        """(bucket folder, key, query dict) of the request, or None after answering an error."""
        path, _, query = self.path.partition("?")
        parts = urllib.parse.unquote(path).lstrip("/").split("/", 1)
        bucket = parts[0]
        key = parts[1] if len(parts) > 1 else ""
        folder = os.path.join(ARGS.root, bucket)
        if not bucket or bucket not in ARGS.bucket or not os.path.isdir(folder):
            error(self, 404, "NoSuchBucket", "The specified bucket does not exist")
            return None
        if ".." in key.split("/"):
            error(self, 400, "InvalidArgument", "bad key")
            return None
        return folder, key, urllib.parse.parse_qs(query, keep_blank_values=True)

    def handle_request(self):
        body = self.read_body()
        if not self.authorized(body):
            return
        found = self.target()
        if found is None:
            return
        folder, key, query = found
        if key == "":
            if self.command == "GET" and "list-type" in query:
                return self.list_objects(folder, query)
            if self.command == "POST" and "delete" in query:
                return self.delete_objects(folder, body)
            if self.command == "HEAD":
                return self.reply(200, b"", "application/xml")
            return error(self, 400, "InvalidRequest", "unsupported bucket request")
        path = os.path.join(folder, key)
        if self.command == "PUT":
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as out:
                out.write(body)
            self.send_response(200)
            self.send_header("ETag", '"' + hashlib.md5(body).hexdigest() + '"')
            self.send_header("Content-Length", "0")
            self.end_headers()
        elif self.command in ("GET", "HEAD"):
            if not os.path.isfile(path):
                return error(self, 404, "NoSuchKey", "The specified key does not exist.")
            with open(path, "rb") as f:
                data = f.read()
            self.send_response(200)
            self.send_header("Content-Type", "application/octet-stream")
            self.send_header("Content-Length", str(len(data)))
            self.send_header("Last-Modified", formatdate(os.path.getmtime(path), usegmt=True))
            self.end_headers()
            if self.command == "GET":
                self.wfile.write(data)
        elif self.command == "DELETE":
            remove(folder, path)
            self.send_response(204)
            self.end_headers()
        else:
            error(self, 405, "MethodNotAllowed", "unsupported method")

    def reply(self, status, data, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def list_objects(self, folder, query):
        prefix = query.get("prefix", [""])[0]
        delimiter = query.get("delimiter", [""])[0]
        max_keys = int(query.get("max-keys", ["1000"])[0] or 1000)
        token = query.get("continuation-token", [""])[0]
        url_encoded = query.get("encoding-type", [""])[0] == "url"
        keys = []
        for base, _, files in os.walk(folder):
            for name in files:
                keys.append(os.path.relpath(os.path.join(base, name), folder).replace(os.sep, "/"))
        entries = []  # (sort key, kind, value)
        seen_prefixes = set()
        for key in sorted(keys):
            if not key.startswith(prefix):
                continue
            rest = key[len(prefix):]
            if delimiter and delimiter in rest:
                common = prefix + rest[:rest.index(delimiter) + len(delimiter)]
                if common not in seen_prefixes:
                    seen_prefixes.add(common)
                    entries.append((common, "prefix", common))
            else:
                entries.append((key, "key", key))
        if token:
            entries = [e for e in entries if e[0] > token]
        truncated = len(entries) > max_keys
        page = entries[:max_keys]
        enc = (lambda s: urllib.parse.quote(s, safe="/")) if url_encoded else (lambda s: s)
        root = ET.Element("ListBucketResult", xmlns="http://s3.amazonaws.com/doc/2006-03-01/")
        ET.SubElement(root, "Name").text = os.path.basename(folder)
        ET.SubElement(root, "Prefix").text = enc(prefix)
        ET.SubElement(root, "KeyCount").text = str(len(page))
        ET.SubElement(root, "MaxKeys").text = str(max_keys)
        if delimiter:
            ET.SubElement(root, "Delimiter").text = enc(delimiter)
        ET.SubElement(root, "IsTruncated").text = "true" if truncated else "false"
        if truncated:
            ET.SubElement(root, "NextContinuationToken").text = page[-1][0]
        if url_encoded:
            ET.SubElement(root, "EncodingType").text = "url"
        for _, kind, value in page:
            if kind == "key":
                path = os.path.join(folder, value)
                item = ET.SubElement(root, "Contents")
                ET.SubElement(item, "Key").text = enc(value)
                ET.SubElement(item, "LastModified").text = formatdate(os.path.getmtime(path), usegmt=True)
                ET.SubElement(item, "Size").text = str(os.path.getsize(path))
                ET.SubElement(item, "StorageClass").text = "STANDARD"
        for _, kind, value in page:
            if kind == "prefix":
                ET.SubElement(ET.SubElement(root, "CommonPrefixes"), "Prefix").text = enc(value)
        data = b'<?xml version="1.0" encoding="UTF-8"?>' + ET.tostring(root)
        self.reply(200, data, "application/xml")

    def delete_objects(self, folder, body):
        request = ET.fromstring(body)
        result = ET.Element("DeleteResult", xmlns="http://s3.amazonaws.com/doc/2006-03-01/")
        quiet = (request.findtext("Quiet") or "false") == "true"
        for obj in request.iter("Object"):
            key = obj.findtext("Key") or ""
            if ".." in key.split("/"):
                continue
            remove(folder, os.path.join(folder, key))
            if not quiet:
                ET.SubElement(ET.SubElement(result, "Deleted"), "Key").text = key
        self.reply(200, b'<?xml version="1.0" encoding="UTF-8"?>' + ET.tostring(result), "application/xml")

    do_GET = do_PUT = do_HEAD = do_DELETE = do_POST = handle_request


def remove(folder, path):
    """Removes the object's file and the folders it leaves empty (S3 has no folders)."""
    if os.path.isfile(path):
        os.remove(path)
    parent = os.path.dirname(path)
    while os.path.abspath(parent) != os.path.abspath(folder) and os.path.isdir(parent) and not os.listdir(parent):
        os.rmdir(parent)
        parent = os.path.dirname(parent)


def main():
    global ARGS
    parser = argparse.ArgumentParser(description="stand-in S3 server over a folder")
    parser.add_argument("--root", required=True)
    parser.add_argument("--bucket", action="append", required=True)
    parser.add_argument("--access-key", required=True)
    parser.add_argument("--secret-key", required=True)
    parser.add_argument("--port", type=int, default=0)
    ARGS = parser.parse_args()
    for bucket in ARGS.bucket:
        os.makedirs(os.path.join(ARGS.root, bucket), exist_ok=True)
    server = ThreadingHTTPServer(("127.0.0.1", ARGS.port), Handler)
    print("listening", server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
