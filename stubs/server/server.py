#!/usr/bin/env python3
"""A plain stand-in of the app's REST backend for building and running here.

Answers every request (any method; the query and body are not read) with the JSON file for its
path under data/: POST /certification/center/login -> data/certification/center/login.json.
A path without a file answers 404 with {"message": ...}. A file whose top level is an object with
a "$status" key answers with that status code and its "$body" value instead (null: no body).
A path that names a file under data/ with its extension (a course package, an update package, a
PDF) answers with that file as it is.

Usage: python3 stubs/server/server.py [port]   (or PORT=...; default 8090; listens on 127.0.0.1)
"""
import json
import mimetypes
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')


def lookup(path):
    """Returns (status, body) for a URL path; body is bytes for a file served as it is."""
    rel = unquote(urlsplit(path).path).strip('/')
    file = os.path.normpath(os.path.join(DATA, rel))
    if file.startswith(DATA + os.sep) and os.path.splitext(rel)[1] and os.path.isfile(file):
        with open(file, 'rb') as f:
            return 200, f.read()
    file = os.path.normpath(os.path.join(DATA, rel + '.json'))
    if not file.startswith(DATA + os.sep) or not os.path.isfile(file):
        return 404, {'message': 'no stub data for /' + rel}
    with open(file, encoding='utf-8') as f:
        body = json.load(f)
    if isinstance(body, dict) and '$status' in body:
        return body['$status'], body.get('$body')
    return 200, body


class Handler(BaseHTTPRequestHandler):
    def answer(self):
        length = int(self.headers.get('Content-Length') or 0)
        if length:
            self.rfile.read(length)
        status, body = lookup(self.path)
        if isinstance(body, bytes):
            data = body
            kind = mimetypes.guess_type(self.path.split('?')[0])[0] or 'application/octet-stream'
        else:
            data = b'' if body is None else json.dumps(body, ensure_ascii=False).encode('utf-8')
            kind = 'application/json; charset=utf-8'
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = do_DELETE = answer


def main():
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get('PORT', 8090))
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('stub backend on http://127.0.0.1:%d/ serving %s' % (port, DATA), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
